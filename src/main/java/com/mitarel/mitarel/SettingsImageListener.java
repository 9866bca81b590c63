/*
 * Opens the Settings activity from the AccountFragment's host activity when the Settings image is
 * tapped; the Settings text uses an identical listener.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class SettingsImageListener implements View.OnClickListener {
    final AccountFragment fragment;

    SettingsImageListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), Settings.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
