/*
 * Cancels its dialog on any button press and ignores the button index; the constructor only stores
 * the given Elma.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaCustomerIdDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaCustomerIdDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
