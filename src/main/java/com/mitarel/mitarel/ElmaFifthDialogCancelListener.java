package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaFifthDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaFifthDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
