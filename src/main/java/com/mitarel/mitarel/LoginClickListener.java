/*
 * Handles the login button. It copies the typed user ID and password into the activity and rejects
 * either one when it is shorter than three characters, showing the error on that field. Otherwise
 * it starts the branch request, or shows the network error dialog when no connection is available.
 */
package com.mitarel.mitarel;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final Reg2_Login_GetBranches activity;

    LoginClickListener(Reg2_Login_GetBranches activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are written to the activity before validation, so they hold the new text
        // even when validation then fails.
        activity.userId = activity.emailField.getText().toString();
        activity.password = activity.passwordField.getText().toString();

        if (activity.userId.length() < 3) {
            activity.emailField.setError("USERID is too short");
            return;
        }
        if (activity.password.length() < 3) {
            activity.passwordField.setError("Password is too short");
            return;
        }
        if (activity.isNetworkAvailable()) {
            activity.sendBranchRequest();
        } else {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }
}
