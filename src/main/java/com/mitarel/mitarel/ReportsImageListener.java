/*
 * Opens the Reports activity from the AccountFragment's host activity when the Reports image is
 * tapped; the Reports text uses an identical listener.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class ReportsImageListener implements View.OnClickListener {
    final AccountFragment fragment;

    ReportsImageListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), Reports.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
