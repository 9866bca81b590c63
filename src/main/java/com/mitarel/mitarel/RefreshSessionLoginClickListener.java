/*
 * Handles the login button on the session-refresh screen. It copies the typed user ID and password
 * into the activity and starts a refresh only when both are valid and the network is available.
 */
package com.mitarel.mitarel;

import android.view.View;

class RefreshSessionLoginClickListener implements View.OnClickListener {
    final RefreshSessionID activity;

    RefreshSessionLoginClickListener(RefreshSessionID activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.merchantEmail = activity.emailField.getText().toString();
        activity.merchantPin = activity.passwordField.getText().toString();
        // The ID is checked first, so a short ID hides any password error. For example, "ab" with
        // a valid password flags only the ID field.
        if (activity.merchantEmail.length() < 3) {
            activity.emailField.setError("USERID is too short");
        } else if (activity.merchantPin.length() < 3) {
            activity.passwordField.setError("Password is too short");
        } else {
            if (activity.isNetworkAvailable()) {
                activity.refreshSession();
            } else {
                // Without a network, only an alert is shown and no request is made.
                activity.showAlert(activity.getString(R.string.net_error),
                        activity.getString(R.string.net_error_message));
            }
        }
    }
}
