/*
 * Closes a MyProfile alert by cancelling the dialog when its button is tapped.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ProfileAlertListener implements DialogInterface.OnClickListener {
    final MyProfile activity;

    ProfileAlertListener(MyProfile activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
