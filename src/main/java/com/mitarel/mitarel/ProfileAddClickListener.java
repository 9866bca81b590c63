/*
 * Validates the MyProfile form in a fixed order and stops at the first field shorter than three
 * characters, marking it and showing a toast. It then calls MyProfile.updateUser with the admin
 * flag, the user ID, the space-joined full name, the email and the password already stored in the
 * session. No password is entered on this form, so the stored password is resent unchanged.
 */
package com.mitarel.mitarel;

import android.view.View;

class ProfileAddClickListener implements View.OnClickListener {
    final MyProfile activity;

    ProfileAddClickListener(MyProfile activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.userIdEdit.getText().toString().length() < 3) {
            this.activity.userIdEdit.setError("too short");
            this.activity.showToast("The UserID is too short");
        } else {
            if (this.activity.firstNameEdit.getText().toString().length() < 3) {
                this.activity.firstNameEdit.setError("too short");
                this.activity.showToast("The first name is too short");
                return;
            }
            if (this.activity.lastNameEdit.getText().toString().length() < 3) {
                this.activity.lastNameEdit.setError("too short");
                this.activity.showToast("The second name is too short");
                return;
            }
            if (this.activity.emailEdit.getText().toString().length() < 3) {
                this.activity.emailEdit.setError("too short");
                this.activity.showToast("The email is too short");
                return;
            }
            // A stored name-returned value of "0" blocks submission after every field has passed.
            if (this.activity.session.getNameReturned().equals("0")) {
                this.activity.showToast("cant submit");
                return;
            } else {
                this.activity.updateUser(this.activity.session.getAdmin(), this.activity.userIdEdit.getText().toString(), this.activity.firstNameEdit.getText().toString() + " " + this.activity.lastNameEdit.getText().toString(), this.activity.session.getPass(), this.activity.emailEdit.getText().toString());
            }

        }
    }
}
