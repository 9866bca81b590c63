/*
 * Validates the add-user form when its button is clicked and, once every check passes, passes the
 * entered values to the user-account screen and closes the form dialog. Checks run in a fixed
 * order and stop at the first failure, which marks that field with an error and shows a message,
 * so one click reports only one problem.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class AddUserClickListener implements View.OnClickListener {
    final Setting_UserAccount account;
    final EditText  userIdField;
    final EditText  firstNameField;
    final EditText  lastNameField;
    final EditText  passwordField;
    final EditText  confirmPasswordField;
    final EditText  emailField;
    final EditText  phoneField;
    final CheckBox  adminCheckBox;
    final Dialog    dialog;

	AddUserClickListener(Setting_UserAccount a, EditText id, EditText fn, EditText ln, EditText pw, EditText cpw, EditText em, EditText ph, CheckBox cb,
			Dialog d) {
		super();
		account = a;
		userIdField = id;
		firstNameField = fn;
		lastNameField = ln;
		passwordField = pw;
		confirmPasswordField = cpw;
		emailField = em;
		phoneField = ph;
		adminCheckBox = cb;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		String admin;

		// Each check counts the raw characters with no trimming, so three spaces pass; a user ID
		// of "ab" fails here and no later field is checked.
		if(userIdField.getText().toString().length() < 3) {
			userIdField.setError("too short");
			account.showMessage("The UserID is too short");
		}
		else if (firstNameField.getText().toString().length() < 3) {
			firstNameField.setError("too short");
			account.showMessage("The first name is too short");
		}
		else if (lastNameField.getText().toString().length() < 3) {
			lastNameField.setError("too short");
			account.showMessage("The second name is too short");
		}
		else if(passwordField.getText().toString().length() < 3) {
			passwordField.setError("too short");
			account.showMessage("The password is too short");
		}
		else if (!(passwordField.getText().toString().equals(confirmPasswordField.getText().toString()))) {
			confirmPasswordField.setError("do not match");
			account.showMessage("The password do not match");
		}
		else if (emailField.getText().toString().length() < 3) {
			emailField.setError("too short");
			account.showMessage("The email is too short");
		}
		else if (phoneField.getText().toString().length() < 6) {
			phoneField.setError("too short");
			account.showMessage("The phone number is too short");
		}
		else {
			// The admin flag is sent as the string "1" when the box is checked and "0" otherwise.
			admin = "0";
			if (adminCheckBox.isChecked()) {
				admin = "1";
			}

			// First and last name are joined with one space into a single name argument, so "Ann"
			// and "Lee" become "Ann Lee"; the dialog is cancelled only after addUser returns.
			account.addUser(admin, userIdField.getText().toString(), firstNameField.getText().toString() + " " + lastNameField.getText().toString(), passwordField.getText().toString(), emailField.getText().toString(), phoneField.getText().toString());
			dialog.cancel();
		}
	}
}
