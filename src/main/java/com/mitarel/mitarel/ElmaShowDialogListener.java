/*
 * Click handler that builds Elma's item dialog afresh and shows it on each tap.
 */
package com.mitarel.mitarel;

import android.view.View;

class ElmaShowDialogListener implements View.OnClickListener
{
    final Elma elma;

    public void onClick(View v)
    {
        elma.createItemsDialog().show();
    }

    ElmaShowDialogListener(Elma elma)
    {
        this.elma = elma;
    }
}
