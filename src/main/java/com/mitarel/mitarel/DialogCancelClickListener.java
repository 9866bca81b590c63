/*
 * Cancels the Dialog given at construction when the view is clicked, which also runs that dialog's
 * cancel listener if one is set.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final Reports reports;
    final Dialog dialog;

    DialogCancelClickListener(Reports reports, Dialog dialog) {
        this.reports = reports;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
