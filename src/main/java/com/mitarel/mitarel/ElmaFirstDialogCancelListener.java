package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaFirstDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaFirstDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
