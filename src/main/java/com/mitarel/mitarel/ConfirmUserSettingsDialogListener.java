package com.mitarel.mitarel;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmUserSettingsDialogListener implements DialogInterface.OnClickListener
{
    final ConfirmUser confirmUser;

   
    public void onClick(DialogInterface dialogx, int which)
    {
        dialogx.cancel();
        Intent intent = new Intent(confirmUser.getApplicationContext(), Settings.class);
        confirmUser.startActivity(intent);
    }

    ConfirmUserSettingsDialogListener(ConfirmUser confirmUser1)
    {
        this.confirmUser = confirmUser1;
    }
}
