/*
 * Dialog button handler that cancels its dialog on any button press, whatever index it is given.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class AccountDialogCancelListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    AccountDialogCancelListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
