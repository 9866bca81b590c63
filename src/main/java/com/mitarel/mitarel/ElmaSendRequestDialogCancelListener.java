/*
 * Button handler that dismisses its dialog through cancel, whichever button was pressed; it
 * retains the Elma it was constructed with.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaSendRequestDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaSendRequestDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
