/*
 * Item click listener holding a Utilities reference; onItemClick takes no action for any position.
 */
package com.mitarel.mitarel;

import android.view.View;
import android.widget.AdapterView;

class UtilitiesItemClickListener implements AdapterView.OnItemClickListener
{
    final Utilities utilities;

    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {

    }

    UtilitiesItemClickListener(Utilities utilities)
    {
        this.utilities = utilities;
    }
}
