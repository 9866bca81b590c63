/*
 * Handles the 'Go to My Profile' button of AccountFragment's first-login prompt. It cancels the
 * dialog first, then opens MyPassword from the fragment's host activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;
import android.content.Intent;

class ProfileDialogListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    ProfileDialogListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(this.fragment.getActivity(), MyPassword.class);
        this.fragment.getActivity().startActivity(intent);
    }
}
