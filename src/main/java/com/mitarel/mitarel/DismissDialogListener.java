/*
 * View click handler that cancels the dialog given to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final Setting_UserAccount account;
	final Dialog            dialog;

	DismissDialogListener(Setting_UserAccount a, Dialog d) {
		super();
		account = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
