/*
 * Binds the Payments transaction list to rows of the newmainmenu layout. Each new row looks up its
 * TextViews once into a TransactionViewHolder stored as the row's tag, so recycled rows skip those
 * lookups. getView then writes the record at the position into the holder's views and sets the
 * fonts from Payments. A copy of the list taken at construction supplies the record set as the tag
 * of the transaction id view.
 */
package com.mitarel.mitarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
class TransactionListAdapter extends BaseAdapter
{
	final Payments payments;
	
    // The live list the row count and text come from; getTransaction casts each element to
    // TransactionRecord.
    public List transactions = null;
    Context context;
    LayoutInflater inflater;
    // Snapshot of the list's elements at construction; later changes to transactions are not
    // reflected in it.
    private ArrayList transactionsCopy;

    public TransactionListAdapter(Payments thisPayments, Context context, List data)
    {
		super();
		payments = thisPayments;
    	this.context = context;
        transactions = data;
        inflater = LayoutInflater.from(this.context);
        transactionsCopy = new ArrayList();
        // The copy is filled once here and not updated anywhere in this class.
        transactionsCopy.addAll(transactions);
    }

	public TransactionRecord getTransaction(int position)
	{
		return (TransactionRecord)transactions.get(position);
	}

	@Override
	public int getCount()
	{
		return transactions.size();
	}

	@Override
	public Object getItem(int i)
	{
		return getTransaction(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the item id, so ids are not stable when the list order changes.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		TransactionViewHolder holder;

		// A null convertView means no row to recycle, so a new row is inflated and its views
		// cached in a holder set as its tag.
		if(convertView == null)
		{
			holder = new TransactionViewHolder(this);
			// Inflating with a null parent gives a row without layout parameters from the list,
			// which the InflateParams suppression covers.
			convertView = inflater.inflate(R.layout.newmainmenu, null);
			holder.viewTransactionId = (TextView)convertView.findViewById(R.id.txtViewTransactionID);
			holder.viewName = (TextView)convertView.findViewById(R.id.ViewtxtName);
			holder.viewNumber = (TextView)convertView.findViewById(R.id.ViewtxtNumber);
			holder.viewAmount = (TextView)convertView.findViewById(R.id.ViewtxtAmount);
			holder.uniqueId = (TextView)convertView.findViewById(R.id.txtUniqueID);
			holder.date = (TextView)convertView.findViewById(R.id.txtTransactionDate);
			holder.transactionId = (TextView)convertView.findViewById(R.id.txtTransactionID);
			holder.name = (TextView)convertView.findViewById(R.id.txtName);
			holder.number = (TextView)convertView.findViewById(R.id.txtNumber);
			holder.amount = (TextView)convertView.findViewById(R.id.txtAmount);
			holder.tip = (TextView)convertView.findViewById(R.id.txtTip);
			holder.service = (TextView)convertView.findViewById(R.id.txtService);
			holder.feedback = (TextView)convertView.findViewById(R.id.txtFeedback);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries its holder, set as its tag when it was inflated.
			holder = (TransactionViewHolder)convertView.getTag();
		}

		// Every field is reset on each call, so a recycled row shows none of its old record's
		// text.
		holder.uniqueId.setText(((TransactionRecord)transactions.get(position)).getUniqueId());
		holder.date.setText(((TransactionRecord)transactions.get(position)).getTransactionDate());
		holder.transactionId.setText(((TransactionRecord)transactions.get(position)).getTransactionId());
		holder.name.setText(((TransactionRecord)transactions.get(position)).getName());
		holder.number.setText(((TransactionRecord)transactions.get(position)).getNumber());
		holder.amount.setText(((TransactionRecord)transactions.get(position)).getAmount());
		holder.tip.setText(((TransactionRecord)transactions.get(position)).getTip());
		holder.service.setText(((TransactionRecord)transactions.get(position)).getService());
		holder.feedback.setText(((TransactionRecord)transactions.get(position)).getFeedback());
		// The label views and name, number and amount use the bold font; the transaction id value
		// alone uses the light font.
		holder.viewTransactionId.setTypeface(payments.boldFont);
		holder.viewName.setTypeface(payments.boldFont);
		holder.viewNumber.setTypeface(payments.boldFont);
		holder.viewAmount.setTypeface(payments.boldFont);
		holder.transactionId.setTypeface(payments.lightFont);
		holder.name.setTypeface(payments.boldFont);
		holder.number.setTypeface(payments.boldFont);
		holder.amount.setTypeface(payments.boldFont);
		// Tag the transaction id view with its record
		TransactionRecord record = (TransactionRecord)transactionsCopy.get(position);
		// The tag matches the displayed record only while the list is unchanged since
		// construction.
		holder.transactionId.setTag(record);

		return convertView;
	}
}
