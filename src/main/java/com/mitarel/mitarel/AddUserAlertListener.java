/*
 * Dialog button handler for the add-user error alert; pressing its button simply cancels the alert
 * dialog.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class AddUserAlertListener implements DialogInterface.OnClickListener {
	final AddUserTask task;
	
	AddUserAlertListener(AddUserTask t) {
		super();
		task = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
