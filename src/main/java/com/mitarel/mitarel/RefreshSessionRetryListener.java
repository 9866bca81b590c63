/*
 * Dialog button handler for the session-refresh screen. It closes the dialog and immediately
 * starts another refresh attempt on the activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class RefreshSessionRetryListener implements DialogInterface.OnClickListener {
    final RefreshSessionID activity;

    RefreshSessionRetryListener(RefreshSessionID activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.refreshSession();
    }
}
