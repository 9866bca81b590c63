/*
 * Handles taps on the Business Tools text the same way as the image listener: the admin flag "1"
 * opens RefreshSessionID, and any other value shows an access-denied alert.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class BusinessToolsTextListener implements View.OnClickListener {
    final AccountFragment fragment;

    BusinessToolsTextListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (MainActivity.preferences.getAdmin().equals("1")) {
            Intent intent = new Intent(this.fragment.getActivity(), RefreshSessionID.class);
            this.fragment.getActivity().startActivity(intent);
        } else {
            this.fragment.showAlert("Access Denied", "Only an Admin can access this module");
        }
    }
}
