/*
 * Validates the MyPassword form when its submit control is tapped. Only if every check passes does
 * it call MyPassword.updateUser with the admin flag, the user ID, the joined full name, the new
 * password and the email. The checks run in a fixed order and stop at the first failure, which
 * marks the offending field with setError and shows a toast. The old password is compared with the
 * one stored in the activity's AppPreferences session.
 */
package com.mitarel.mitarel;

import android.view.View;

class PasswordAddClickListener implements View.OnClickListener {
    final MyPassword activity;

    PasswordAddClickListener(MyPassword activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Fields shorter than three characters are refused; for example, an ID of "ab" fails here.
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
            if (this.activity.newPasswordEdit.getText().toString().length() < 3) {
                this.activity.newPasswordEdit.setError("too short");
                this.activity.showToast("The password is too short");
                return;
            }
            if (!this.activity.oldPasswordEdit.getText().toString().equals(this.activity.session.getPass())) {
                this.activity.oldPasswordEdit.setError("Incorrect");
                this.activity.showToast("The old password is not correct");
                return;
            }

            // This runs after the old password has matched the session, so a new password equal to
            // the stored one is refused.
            if (this.activity.oldPasswordEdit.getText().toString().equals(this.activity.newPasswordEdit.getText().toString())) {
                this.activity.oldPasswordEdit.setError("same password");
                this.activity.newPasswordEdit.setError("same password");
                this.activity.showToast("The old and new passsword are the same");
                return;
            }

            // The confirmation must match exactly, with no trimming.
            if (!this.activity.newPasswordEdit.getText().toString().equals(this.activity.confirmNewPasswordEdit.getText().toString())) {
                this.activity.confirmNewPasswordEdit.setError("do not match");
                this.activity.showToast("The password do not match");
                return;
            }
            if (this.activity.emailEdit.getText().toString().length() < 3) {
                this.activity.emailEdit.setError("too short");
                this.activity.showToast("The email is too short");
                return;
            }
            // A stored name-returned value of "0" blocks submission even when every field is
            // valid.
            if (this.activity.session.getNameReturned().equals("0")) {
                this.activity.showToast("cant submit");
                return;
            } else {
                // The first and last names are joined with one space, so "Ada" and "Lovelace"
                // become "Ada Lovelace".
                this.activity.updateUser(this.activity.session.getAdmin(), this.activity.userIdEdit.getText().toString(), this.activity.firstNameEdit.getText().toString() + " " + this.activity.lastNameEdit.getText().toString(), this.activity.newPasswordEdit.getText().toString(), this.activity.emailEdit.getText().toString());
            }

        }
    }
}
