/*
 * Dialog button handler for the activation screen. It closes the dialog and sends the activation
 * code again.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class Reg1RetryListener implements DialogInterface.OnClickListener {
    final Reg1_Activation activity;

    Reg1RetryListener(Reg1_Activation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.sendActivation();
    }
}
