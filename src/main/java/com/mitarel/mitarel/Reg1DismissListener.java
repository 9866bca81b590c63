/*
 * Cancels the activation task, allowing interruption, each time its progress dialog is dismissed,
 * so closing the dialog stops the request.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class Reg1DismissListener implements DialogInterface.OnDismissListener {
    final Reg1ActivationTask task;

    Reg1DismissListener(Reg1ActivationTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
