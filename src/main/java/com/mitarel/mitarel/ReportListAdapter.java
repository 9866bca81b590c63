/*
 * List adapter that shows transaction records in rows inflated from one layout, keeping a view
 * holder in each row's tag so recycled rows skip the view lookups. Row text comes from the items
 * list passed in, and fonts come from the regular and bold typefaces held by the reports screen.
 * The transaction-id view is tagged with a record taken from a copy of the list made at
 * construction.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ReportListAdapter extends BaseAdapter
{
  final           Reports    reports;
  public List            items = null;
  Context         context;
  LayoutInflater  inflater;
  /**
   * Snapshot of items made in the constructor; changes made to items afterwards do not reach it.
   */
  private ArrayList itemsCopy;
  public ReportListAdapter (Reports r, Context context, List items)
  {
    super();
	reports = r;
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(this.context);
    itemsCopy = new ArrayList();
    itemsCopy.addAll(items);
  }
  
  /**
   * Casts the element to TransactionRecord, so every element of items must be one, and position
   * must be below the current size.
   */
  public TransactionRecord getEntry(int position) {
    return (TransactionRecord)(items.get(position));
  }
  
  @Override
  public int getCount() {
    return items.size();
  }
  
  @Override
  public Object getItem(int position) {
    return getEntry(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the row id, so an id changes whenever the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ReportViewHolder holder;
    // Only a new row is inflated and looked up; a recycled row reuses the holder in its tag, so
    // every row passed back here must have been built by this branch.
    if (convertView == null) {
	  holder = new ReportViewHolder(this);
	  convertView = inflater.inflate(R.layout.newmainmenu, null);
	  holder.viewTransactionId = (TextView)convertView.findViewById(R.id.txtViewTransactionID);
	  holder.viewName = (TextView)convertView.findViewById(R.id.ViewtxtName);
	  holder.viewNumber = (TextView)convertView.findViewById(R.id.ViewtxtNumber);
	  holder.viewAmount = (TextView)convertView.findViewById(R.id.ViewtxtAmount);
	  holder.uniqueId = (TextView)convertView.findViewById(R.id.txtUniqueID);
      holder.transactionDate = (TextView)convertView.findViewById(R.id.txtTransactionDate);
      holder.transactionId = (TextView)convertView.findViewById(R.id.txtTransactionID);
      holder.name = (TextView)convertView.findViewById(R.id.txtName);
      holder.number = (TextView)convertView.findViewById(R.id.txtNumber);
      holder.amount = (TextView)convertView.findViewById(R.id.txtAmount);
      holder.tip = (TextView)convertView.findViewById(R.id.txtTip);
      holder.service = (TextView)convertView.findViewById(R.id.txtService);
      holder.feedback = (TextView)convertView.findViewById(R.id.txtFeedback);
      convertView.setTag(holder);
    }
    else {
    	holder = (ReportViewHolder)convertView.getTag();
    }
    
 
    // All fields are rewritten on each call, because a recycled row still shows the values of the
    // record it last held.
    holder.uniqueId.setText(((TransactionRecord)items.get(position)).getUniqueId());
    holder.transactionDate.setText(((TransactionRecord)items.get(position)).getTransactionDate());
    holder.transactionId.setText(((TransactionRecord)items.get(position)).getTransactionId());
    holder.name.setText(((TransactionRecord)items.get(position)).getName());
    holder.number.setText(((TransactionRecord)items.get(position)).getNumber());
    holder.amount.setText(((TransactionRecord)items.get(position)).getAmount());
    holder.tip.setText(((TransactionRecord)items.get(position)).getTip());
    holder.service.setText(((TransactionRecord)items.get(position)).getService());
    holder.feedback.setText(((TransactionRecord)items.get(position)).getFeedback());

    
    // Typefaces are set on each call; only the transaction id gets the bold face.
    holder.viewTransactionId.setTypeface(this.reports.regularTypeface);
    holder.viewName.setTypeface(this.reports.regularTypeface);
    holder.viewNumber.setTypeface(this.reports.regularTypeface);
    holder.viewAmount.setTypeface(this.reports.regularTypeface);
    holder.transactionId.setTypeface(this.reports.boldTypeface);
    holder.name.setTypeface(this.reports.regularTypeface);
    holder.number.setTypeface(this.reports.regularTypeface);
    holder.amount.setTypeface(this.reports.regularTypeface);
    
    // The tag is read from the constructor snapshot, not from items, so it matches the shown text
    // only while both lists hold the same record at this position.
    TransactionRecord record = (TransactionRecord) itemsCopy.get(position);
    holder.transactionId.setTag(record);
   

    return convertView;
  }
}
