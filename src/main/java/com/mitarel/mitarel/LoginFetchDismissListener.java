/*
 * Cancels the login fetch task, with interruption allowed, whenever its progress dialog is
 * dismissed, including by the back button.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class LoginFetchDismissListener implements DialogInterface.OnDismissListener {
    final LoginFetchTask task;

    LoginFetchDismissListener(LoginFetchTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
