/*
 * Handles the clear button of a transaction dialog: it closes the dialog, then clears the
 * transaction whose unique id the dialog shows, only for admin users.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class TransactionClearClickListener implements View.OnClickListener
{
	final Payments payments;
	final Dialog dialog;
	final TextView uniqueIdView;
	
    TransactionClearClickListener(Payments thisPayments, Dialog thisDialog, TextView id)
    {
		payments = thisPayments;
		dialog = thisDialog;
		uniqueIdView = id;
    }

    public void onClick(View v)
    {
		// The dialog is cancelled before the check, so it closes in both branches.
		dialog.cancel();
		// Only the exact string "1" grants access.
		if(payments.session.getAdmin().equals("1"))
		{
			String uniqueId = uniqueIdView.getText().toString();
			payments.clearTransaction(uniqueId);
			Toast.makeText(payments.getApplicationContext(), "Transaction Cleared", Toast.LENGTH_SHORT).show();
		}
		else
		{
			payments.showAlert("Access Denied", "Only an Admin can access can clear transactions");
		}
    }
}
