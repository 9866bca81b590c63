/*
 * Negative-button handler of the user delete confirmation; it only cancels the dialog, and no user
 * is deleted.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final UserRowDeleteListener deleteListener;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    DeleteCancelListener(UserRowDeleteListener deleteListener) {

        this.deleteListener = deleteListener;
    }
}
