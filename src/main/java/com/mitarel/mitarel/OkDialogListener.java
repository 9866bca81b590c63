/*
 * Closes the dialog from AccountFragment.showAlert by cancelling it when Ok is tapped.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    OkDialogListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
