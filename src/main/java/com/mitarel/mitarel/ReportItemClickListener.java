/*
 * Opens the details of a tapped report row. The transaction fields are read back from the text
 * views inside the clicked row and passed to the Reports activity, so the details show exactly
 * what the row displays, formatting included.
 */
package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final Reports activity;

    ReportItemClickListener(Reports activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // findViewById is called on the clicked row view, not the activity, so each view belongs
        // to that row.
        TextView idColumn = (TextView) view.findViewById(R.id.txtTransactionID);
        TextView uniqueIdView = (TextView) view.findViewById(R.id.txtUniqueID);
        TextView dateView = (TextView) view.findViewById(R.id.txtTransactionDate);
        TextView idView = (TextView) view.findViewById(R.id.txtTransactionID);
        TextView nameView = (TextView) view.findViewById(R.id.txtName);
        TextView numberView = (TextView) view.findViewById(R.id.txtNumber);
        TextView amountView = (TextView) view.findViewById(R.id.txtAmount);
        TextView tipView = (TextView) view.findViewById(R.id.txtTip);
        TextView serviceView = (TextView) view.findViewById(R.id.txtService);
        TextView feedbackView = (TextView) view.findViewById(R.id.txtFeedback);

        // Each value is taken from the row's TextViews rather than from the list data, so amount
        // and tip carry whatever formatting the row shows.
        String uniqueId = uniqueIdView.getText().toString();
        String date = dateView.getText().toString();
        String transId = idView.getText().toString();
        String name = nameView.getText().toString();
        String mobile = numberView.getText().toString();
        String tip = tipView.getText().toString();
        String amount = amountView.getText().toString();
        String service = serviceView.getText().toString();
        String feedback = feedbackView.getText().toString();

        // Tip is passed before amount, unlike the order of the lookups above. Keep this call in
        // step with the parameter order of showTransactionDetails whenever either changes.
        activity.showTransactionDetails(uniqueId, date, transId, name, mobile, tip, amount, service, feedback);
    }
}
