/*
 * Click handler for one utility row. It launches Elma with that item's id and then logs the id.
 */
package com.mitarel.mitarel;

import android.view.View;

class UtilityClickListener implements View.OnClickListener
{
    final UtilityAdapter adapter;
    final int position;

    public void onClick(View v)
    {
        // Item looked up at click time from the live list by the stored position; both calls fetch
        // it separately.
        adapter.utilities.launchActivity(((UtilityItem)adapter.items.get(position)).getId(), Elma.class);
        adapter.utilities.log("idclicked" + ((UtilityItem)adapter.items.get(position)).getId());
    }

    UtilityClickListener(UtilityAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
