package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaSixthDialogCancelListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ElmaSixthDialogCancelListener(Elma elma)
    {
        this.elma = elma;
    }
}
