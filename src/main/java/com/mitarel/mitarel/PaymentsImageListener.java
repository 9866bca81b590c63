/*
 * Opens the Payments activity from the AccountFragment's host activity when the Payments image is
 * tapped; the Payments text uses an identical listener.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class PaymentsImageListener implements View.OnClickListener {
    final AccountFragment fragment;

    PaymentsImageListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), Payments.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
