/*
 * Dialog button handler for the login screen. It only closes the dialog and does nothing else to
 * the activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class Reg2CancelListener implements DialogInterface.OnClickListener {
    final Reg2_Login activity;

    Reg2CancelListener(Reg2_Login activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
