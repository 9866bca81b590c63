/*
 * Opens a receipt for a tapped transaction row by reading the text of the row's TextViews, filled
 * by TransactionListAdapter, and passing those strings to payments.showReceipt.
 */
package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TransactionItemClickListener implements AdapterView.OnItemClickListener
{
	final Payments payments;
	
    TransactionItemClickListener(Payments thisPayments)
    {
		payments = thisPayments;
    }

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// Never read; the same view is looked up again as idView below.
		TextView viewTransactionId = (TextView)view.findViewById(R.id.txtTransactionID);
		TextView uniqueIdView = (TextView)view.findViewById(R.id.txtUniqueID);
		TextView dateView = (TextView)view.findViewById(R.id.txtTransactionDate);
		TextView idView = (TextView)view.findViewById(R.id.txtTransactionID);
		TextView nameView = (TextView)view.findViewById(R.id.txtName);
		TextView numberView = (TextView)view.findViewById(R.id.txtNumber);
		TextView amountView = (TextView)view.findViewById(R.id.txtAmount);
		TextView tipView = (TextView)view.findViewById(R.id.txtTip);
		TextView serviceView = (TextView)view.findViewById(R.id.txtService);
		TextView feedbackView = (TextView)view.findViewById(R.id.txtFeedback);

		// Values are read from the row's views rather than from the adapter, so they are the texts
		// the row was last bound with.
		String uniqueId = uniqueIdView.getText().toString();
		String date = dateView.getText().toString();
		String transactionId = idView.getText().toString();
		String name = nameView.getText().toString();
		String number = numberView.getText().toString();
		// The tip is passed before the amount, in the argument slot named tipValue.
		String tip = tipView.getText().toString();
		String amount = amountView.getText().toString();
		String service = serviceView.getText().toString();
		String feedback = feedbackView.getText().toString();
		payments.showReceipt(uniqueId, date, transactionId, name, number, tip, amount, service, feedback);
	}
}
