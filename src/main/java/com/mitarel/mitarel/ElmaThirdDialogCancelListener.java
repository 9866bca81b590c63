package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaThirdDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaThirdDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
