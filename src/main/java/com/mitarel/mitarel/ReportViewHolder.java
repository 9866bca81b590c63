/*
 * Plain holder of the text views that show one report transaction, plus the ReportListAdapter
 * passed to its constructor.
 */
package com.mitarel.mitarel;

import android.widget.TextView;

class ReportViewHolder
{
    TextView viewTransactionId;
    TextView viewName;
    TextView viewNumber;
    TextView viewAmount;
    TextView uniqueId;
    TextView transactionDate;
    TextView transactionId;
    TextView name;
    TextView number;
    TextView amount;
    TextView tip;
    TextView service;
    TextView feedback;
    final ReportListAdapter adapter;

    ReportViewHolder(ReportListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
