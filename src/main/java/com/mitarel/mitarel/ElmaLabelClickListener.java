package com.mitarel.mitarel;

import android.view.View;

class ElmaLabelClickListener implements View.OnClickListener
{
    final Elma elma;
    final String label;

    public void onClick(View v)
    {
        elma.selectItem(label);
    }

    ElmaLabelClickListener(Elma elma, String s)
    {
        this.elma = elma;
        label = s;
    }
}
