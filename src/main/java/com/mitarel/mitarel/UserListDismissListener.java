/*
 * Dismiss handler that cancels its task, allowing interruption, whenever the dialog it is attached
 * to is dismissed.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class UserListDismissListener implements DialogInterface.OnDismissListener {
	final UserListTask task;

	UserListDismissListener(UserListTask t) {
		super();
		this.task = t;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.cancel(true);
	}
}
