/*
 * Button handler for the profile error alert that only cancels that alert.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ProfileErrorDismissListener implements DialogInterface.OnClickListener
{
	final ProfileRequestTask task;
	
    ProfileErrorDismissListener(ProfileRequestTask thisTask)
    {
		task = thisTask;
    }

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
