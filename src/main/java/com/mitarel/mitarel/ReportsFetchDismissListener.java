/*
 * Cancels the report fetch task, with interruption allowed, whenever its progress dialog is
 * dismissed, including by the back button.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ReportsFetchDismissListener implements DialogInterface.OnDismissListener {
    final ReportsFetchTask task;

    ReportsFetchDismissListener(ReportsFetchTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
