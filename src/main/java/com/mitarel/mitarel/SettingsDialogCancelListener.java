/*
 * Dialog button handler used on Settings; it only cancels the dialog, for either button.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener
{
    final Settings settings;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    SettingsDialogCancelListener(Settings settings)
    {
        this.settings = settings;
    }
}
