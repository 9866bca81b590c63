/*
 * Cancels the error alert that PasswordUpdateTask.handleResult shows, when its Ok button is
 * pressed.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final PasswordUpdateTask task;

    AlertDismissListener(PasswordUpdateTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
