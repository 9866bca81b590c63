/*
 * When the transaction list progress dialog is dismissed, cancels the list task and interrupts its
 * thread.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class TransactionListDismissListener implements DialogInterface.OnDismissListener
{
	final TransactionListTask task;
	
	TransactionListDismissListener(TransactionListTask thisTask)
	{
		task = thisTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		task.cancel(true);
	}
}
