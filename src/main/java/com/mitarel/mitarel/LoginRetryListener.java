/*
 * Retry button handler. It closes the error dialog first, then asks the activity to send the
 * branch request again.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {
    final Reg2_Login_GetBranches activity;

    LoginRetryListener(Reg2_Login_GetBranches activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.sendBranchRequest();
    }
}
