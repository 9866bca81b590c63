/*
 * Ok button handler for the alert shown when a report request fails. It only cancels that alert
 * dialog.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ReportsFetchAlertListener implements DialogInterface.OnClickListener {
    final ReportsFetchTask task;

    ReportsFetchAlertListener(ReportsFetchTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
