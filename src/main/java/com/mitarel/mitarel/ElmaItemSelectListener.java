/*
 * Dialog item handler that copies the entry of Elma.selectItems at the tapped index into
 * Elma.selectField.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ElmaItemSelectListener implements DialogInterface.OnClickListener
{
    final Elma elma;

    public void onClick(DialogInterface dialog, int which)
    {
        elma.selectField.setText(elma.selectItems[which]);
    }

    ElmaItemSelectListener(Elma elma)
    {
        this.elma = elma;
    }
}
