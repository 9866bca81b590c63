/*
 * Dialog button handler that first cancels its dialog and then starts the Settings activity from
 * ConfirmUser, building the intent with the application context.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmUserSettingsDialogListener implements DialogInterface.OnClickListener
{
    final ConfirmUser confirmUser;

   
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Intent intent = new Intent(confirmUser.getApplicationContext(), Settings.class);
        confirmUser.startActivity(intent);
    }

    ConfirmUserSettingsDialogListener(ConfirmUser confirmUser)
    {
        this.confirmUser = confirmUser;
    }
}
