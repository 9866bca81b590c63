/*
 * Button handler for the transaction list error alert that only cancels that alert.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class TransactionListErrorListener implements DialogInterface.OnClickListener
{
	final TransactionListTask task;

	TransactionListErrorListener(TransactionListTask thisTask)
	{
		task = thisTask;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
