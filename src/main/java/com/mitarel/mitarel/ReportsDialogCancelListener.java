/*
 * Dialog button handler for the Reports screen. It only cancels the dialog whose button was
 * pressed and does nothing further.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ReportsDialogCancelListener implements DialogInterface.OnClickListener {
    final Reports activity;

    ReportsDialogCancelListener(Reports activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
