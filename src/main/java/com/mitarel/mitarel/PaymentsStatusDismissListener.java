/*
 * When the status progress dialog is dismissed, cancels the status task and interrupts its thread.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class PaymentsStatusDismissListener implements DialogInterface.OnDismissListener
{
	final PaymentsStatusTask task;
	
	PaymentsStatusDismissListener(PaymentsStatusTask thisTask)
	{
		task = thisTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		task.cancel(true);
	}
}
