/*
 * Keeps the TextViews of one transaction row beside the TransactionListAdapter passed to it. The
 * view fields start out null until other code sets them.
 */
package com.mitarel.mitarel;

import android.widget.TextView;

class TransactionViewHolder
{
    TextView viewTransactionId;
    TextView viewName;
    TextView viewNumber;
    TextView viewAmount;
    TextView uniqueId;
    TextView date;
    TextView transactionId;
    TextView name;
    TextView number;
    TextView amount;
    TextView tip;
    TextView service;
    TextView feedback;
    final TransactionListAdapter adapter;

    TransactionViewHolder(TransactionListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
