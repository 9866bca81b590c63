/*
 * Closes a MyPassword alert by cancelling the dialog when its button is tapped.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class PasswordAlertListener implements DialogInterface.OnClickListener {
    final MyPassword activity;

    PasswordAlertListener(MyPassword activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
