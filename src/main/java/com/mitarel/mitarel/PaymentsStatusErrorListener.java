/*
 * Button handler for the status error alert that only cancels that alert.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class PaymentsStatusErrorListener implements DialogInterface.OnClickListener
{
	final PaymentsStatusTask task;

	PaymentsStatusErrorListener(PaymentsStatusTask thisTask)
	{
		task = thisTask;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
