/*
 * Cancels the logo download task, with interruption allowed, as soon as its progress dialog is
 * dismissed for any reason.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class LogoFetchDismissListener implements DialogInterface.OnDismissListener {
    final LogoFetchTask task;

    LogoFetchDismissListener(LogoFetchTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
