package com.mitarel.mitarel;

import android.content.DialogInterface;

class UserUpdateErrorDialogListener implements DialogInterface.OnClickListener {
    final UserUpdateTask updateTask;

    UserUpdateErrorDialogListener(UserUpdateTask userupdatetask) {
        this.updateTask = userupdatetask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
