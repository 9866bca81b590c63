/*
 * View click handler that cancels the dialog passed to its constructor each time the view it is
 * attached to is clicked.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final Setting_UserAccount account;
	final Dialog            dialog;

	CloseDialogListener(Setting_UserAccount a, Dialog d) {
		super();
		this.account = a;
		this.dialog = d;
	}

	@Override
	public void onClick (View v) {
		dialog.cancel();
	}
}
