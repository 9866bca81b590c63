/*
 * Dialog button handler that cancels the dialog and then finishes the user-account screen, closing
 * it.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class CancelAndFinishListener implements DialogInterface.OnClickListener {
	final Setting_UserAccount account;

	CancelAndFinishListener(Setting_UserAccount a) {
		super();
		account = a;
	}

	@Override
	public void onClick (DialogInterface dialog, int id) {
		dialog.cancel();
		account.finish();
	}

}
