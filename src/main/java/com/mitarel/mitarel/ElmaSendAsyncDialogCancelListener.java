/*
 * Cancels its dialog for any clicked button; the constructor saves the Elma reference into a final
 * field.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaSendAsyncDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaSendAsyncDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
