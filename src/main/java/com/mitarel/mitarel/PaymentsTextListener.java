/*
 * Opens the Payments activity from the AccountFragment's host activity when the Payments text is
 * tapped; the Payments image uses an identical listener.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class PaymentsTextListener implements View.OnClickListener {
    final AccountFragment fragment;

    PaymentsTextListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), Payments.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
