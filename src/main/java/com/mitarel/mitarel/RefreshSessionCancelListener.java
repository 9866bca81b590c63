/*
 * Dialog button handler for the session-refresh screen. It closes the dialog and does nothing else
 * to the activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class RefreshSessionCancelListener implements DialogInterface.OnClickListener {
    final RefreshSessionID activity;

    RefreshSessionCancelListener(RefreshSessionID activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
