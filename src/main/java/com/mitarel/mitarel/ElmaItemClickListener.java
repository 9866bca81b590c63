package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on menu row i asks the engine for the screen of that row's tag.
 */
class ElmaItemClickListener implements AdapterView.OnItemClickListener
{
    final Elma elma;

    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        elma.menuTarget = elma.fieldTags[i];
        elma.sendRequest(elma.fieldTags[i] + ":", elma.fieldTags[i]);
    }

    ElmaItemClickListener(Elma elma)
    {
        this.elma = elma;
    }
}
