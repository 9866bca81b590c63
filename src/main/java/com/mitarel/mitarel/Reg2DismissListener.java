/*
 * Cancels the login task, allowing interruption, each time its progress dialog is dismissed, so
 * backing out stops the request.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class Reg2DismissListener implements DialogInterface.OnDismissListener {
    final Reg2LoginTask task;

    Reg2DismissListener(Reg2LoginTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
