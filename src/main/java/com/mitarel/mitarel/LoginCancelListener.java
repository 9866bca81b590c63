/*
 * Dialog button handler that only cancels the dialog whose button was pressed and leaves the login
 * screen as it is.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final Reg2_Login_GetBranches activity;

    LoginCancelListener(Reg2_Login_GetBranches activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
