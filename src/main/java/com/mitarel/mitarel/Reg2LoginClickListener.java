/*
 * Validates the login form on Reg2_Login. The typed user ID and password are copied into the
 * activity, and a value shorter than three characters is flagged on its field, with the ID checked
 * first. A valid form sends the login request only when the network is available; otherwise an
 * error dialog is shown.
 */
package com.mitarel.mitarel;

import android.view.View;

class Reg2LoginClickListener implements View.OnClickListener {
    final Reg2_Login activity;

    Reg2LoginClickListener(Reg2_Login activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userId = activity.emailField.getText().toString();
        activity.password = activity.passwordField.getText().toString();
        if (activity.userId.length() < 3) {
            activity.emailField.setError("USERID is too short");
        } else if (activity.password.length() < 3) {
            activity.passwordField.setError("Password is too short");
        } else {
            if (activity.isNetworkAvailable()) {
                activity.sendLoginRequest();
            } else {
                activity.showErrorDialog(activity.getString(R.string.net_error),
                        "Please check your Internet connection");
            }
        }
    }
}
