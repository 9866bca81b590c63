package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaItemSelectListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        elma.choiceField.setText(elma.choices[which]);
    }

    ElmaItemSelectListener(Elma elma)
    {
        this.elma = elma;
    }
}
