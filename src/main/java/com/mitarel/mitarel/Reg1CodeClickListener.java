/*
 * Reads the activation code from the screen's password field. A code of at least four characters
 * is sent; a shorter one only flags that field with an error.
 */
package com.mitarel.mitarel;

import android.view.View;

class Reg1CodeClickListener implements View.OnClickListener {
    final Reg1_Activation activity;

    Reg1CodeClickListener(Reg1_Activation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activationCode = activity.passwordField.getText().toString();
        if (activity.activationCode.length() < 4) {
            activity.passwordField.setError("code is too short");
        } else {
            activity.sendActivation();
        }
    }
}
