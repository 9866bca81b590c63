/*
 * Cancels the session-refresh task, allowing interruption, each time its progress dialog is
 * dismissed, so backing out of the dialog stops the request.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class RefreshSessionDismissListener implements DialogInterface.OnDismissListener {
    final RefreshSessionTask task;

    RefreshSessionDismissListener(RefreshSessionTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
