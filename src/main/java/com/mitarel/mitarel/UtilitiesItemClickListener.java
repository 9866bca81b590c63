package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;

class UtilitiesItemClickListener implements AdapterView.OnItemClickListener
{
    final Utilities utilities;

    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {

    }

    UtilitiesItemClickListener(Utilities utilities)
    {
        this.utilities = utilities;
    }
}
