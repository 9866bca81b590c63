package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Reads the detail fields from the tapped row's hidden text views and opens the receipt with them.
 */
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
		// Never read; the same view is looked up again as id1 below.
		TextView viewTransactionId = (TextView)view.findViewById(R.id.txtTransactionID);
		TextView uniqueId = (TextView)view.findViewById(R.id.txtUniqueID);
		TextView transactionDate = (TextView)view.findViewById(R.id.txtTransactionDate);
		TextView id1 = (TextView)view.findViewById(R.id.txtTransactionID);
		TextView name1 = (TextView)view.findViewById(R.id.txtName);
		TextView number1 = (TextView)view.findViewById(R.id.txtNumber);
		TextView amount1 = (TextView)view.findViewById(R.id.txtAmount);
		TextView tip = (TextView)view.findViewById(R.id.txtTip);
		TextView service = (TextView)view.findViewById(R.id.txtService);
		TextView feedback = (TextView)view.findViewById(R.id.txtFeedback);

		String uid = uniqueId.getText().toString();
		String tdate = transactionDate.getText().toString();
		String transactionId = id1.getText().toString();
		String name = name1.getText().toString();
		String number = number1.getText().toString();
		// The tip field is passed in the argument slot named trip.
		String trip = tip.getText().toString();
		String amount = amount1.getText().toString();
		String servicee = service.getText().toString();
		String feed = feedback.getText().toString();
		payments.showReceipt(uid, tdate, transactionId, name, number, trip, amount, servicee, feed);
	}
}
