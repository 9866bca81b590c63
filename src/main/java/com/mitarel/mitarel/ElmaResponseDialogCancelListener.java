/*
 * Cancels the dialog whose button was pressed, whatever the index; it holds the Elma given at
 * construction.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaResponseDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaResponseDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
