/*
 * Dialog listener whose only action is cancelling the dialog; it stores the Elma passed to its
 * constructor.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaNoticeDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaNoticeDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
