/*
 * Dialog button handler for the activation screen. It only closes the dialog and takes no action
 * on the activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class Reg1CancelListener implements DialogInterface.OnClickListener {
    final Reg1_Activation activity;

    Reg1CancelListener(Reg1_Activation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
