/*
 * Button handler that closes its dialog by cancelling it, for any button index; it keeps a
 * reference to the Elma it was given.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaFormRequiredDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaFormRequiredDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
