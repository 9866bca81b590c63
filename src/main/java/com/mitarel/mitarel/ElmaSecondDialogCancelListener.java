package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaSecondDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaSecondDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
