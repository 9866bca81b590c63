/*
 * Positive-button handler of the user delete confirmation. It closes the dialog and then asks
 * Setting_UserAccount, reached through the originating row listener's adapter, to delete that
 * row's user id.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
    {
        final UserRowDeleteListener deleteListener;

        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            deleteListener.adapter.userAccount.deleteUser(deleteListener.userId);
        }

        DeleteConfirmListener(UserRowDeleteListener deleteListener) {

            this.deleteListener = deleteListener;
        }
    }
