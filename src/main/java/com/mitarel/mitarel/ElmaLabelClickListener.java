package com.mitarel.mitarel;

import android.view.View;

class ElmaLabelClickListener implements View.OnClickListener
{
    final Elma elma;
    final String tag;

    public void onClick(View v)
    {
        elma.selectItem(tag);
    }

    ElmaLabelClickListener(Elma elma, String tag)
    {
        this.elma = elma;
        this.tag = tag;
    }
}
