/*
 * Ok-button handler for DeleteUserTask's failure alert; any press cancels the dialog, whichever
 * button it was.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class DeleteUserAlertListener implements DialogInterface.OnClickListener {
    final DeleteUserTask task;

    DeleteUserAlertListener(DeleteUserTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
