package com.mitarel.mitarel;

import android.content.DialogInterface;

class UserUpdateErrorDialogListener implements DialogInterface.OnClickListener {
    final UserUpdateTask updateTask;

    UserUpdateErrorDialogListener(UserUpdateTask task) {
        this.updateTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
