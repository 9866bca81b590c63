/*
 * Dialog button handler that only cancels the dialog whose button was pressed.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class UserAccountDialogCancelListener implements DialogInterface.OnClickListener {
	final Setting_UserAccount account;

	UserAccountDialogCancelListener(Setting_UserAccount a) {
		super();
		account = a;
	}

	@Override
	public void onClick (DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
