package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaSeventhDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaSeventhDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
