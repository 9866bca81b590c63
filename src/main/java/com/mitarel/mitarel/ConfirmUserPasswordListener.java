/*
 * Click handler for the password check on ConfirmUser. It compares the typed text with the stored
 * password and either opens MyProfile or shows an error alert.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class ConfirmUserPasswordListener implements View.OnClickListener {
    final ConfirmUser confirmUser;

    public void onClick(View v)
    {
        // Exact, case-sensitive String.equals. On a match ConfirmUser is finished first, so Back
        // from MyProfile does not return to this screen.
        if ( confirmUser.userData.getPass().equals(confirmUser.passwordInput.getText().toString()))
        {
            confirmUser.finish();
            Intent intent = new Intent(confirmUser.getApplicationContext(), MyProfile.class);
            confirmUser.startActivity(intent);
            return;
        } else
        {
            confirmUser.showAlert("Invalid", "The password you entered is not correct.");
            return;
        }
    }

    ConfirmUserPasswordListener(ConfirmUser confirmUser) {
        this.confirmUser = confirmUser;
    }
}
