/*
 * Any button press cancels the owning dialog; the which argument is ignored, and the Elma passed
 * in is only stored.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaLoginRequiredDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaLoginRequiredDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
