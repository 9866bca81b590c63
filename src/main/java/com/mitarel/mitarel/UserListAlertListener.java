/*
 * Dialog button handler for the user-list error alert; pressing its button cancels the alert
 * dialog.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class UserListAlertListener implements DialogInterface.OnClickListener {
	final UserListTask task;
	
	UserListAlertListener(UserListTask t) {
		super();
		task = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
