/*
 * Dialog button handler for the update-user error alert; pressing its button simply cancels the
 * alert dialog.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class UpdateUserAlertListener implements DialogInterface.OnClickListener {
	final UpdateUserTask task;
	
	UpdateUserAlertListener(UpdateUserTask t) {
		super();
		task = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
