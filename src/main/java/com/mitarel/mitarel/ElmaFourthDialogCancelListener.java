package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaFourthDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaFourthDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
