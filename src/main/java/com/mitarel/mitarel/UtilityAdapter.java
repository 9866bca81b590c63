/*
 * List adapter for the Utilities menu. It renders each UtilityItem's label and makes the row's
 * menu layout launch that item through UtilityClickListener. Row views are recycled with a holder
 * kept in the tag. A copy of the list taken at construction supplies each label's tag, while text
 * and clicks use the live list.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class UtilityAdapter extends BaseAdapter
{
    Context context;
    /**
     * Shallow copy of items taken at construction; it does not track later changes to items.
     */
    private ArrayList snapshot;
    public List items;
    LayoutInflater inflater;
    final Utilities utilities;

    public UtilityItem getUtilityItem(int position)
    {
        // Unchecked cast, so a non-UtilityItem element throws ClassCastException.
        return (UtilityItem)items.get(position);
    }

    public int getCount() {
         return items.size();
    }

    public Object getItem(int position)
    {
        return getUtilityItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        UtilityViewHolder viewholder;
        // A new row inflates the layout once and caches its label and menu layout; a recycled row
        // reuses the holder from its tag.
        if(convertView == null)
        {
            viewholder = new UtilityViewHolder(this);
            convertView = inflater.inflate(R.layout.item_utility, null);
            viewholder.labelView = (TextView)convertView.findViewById(R.id.txtText);
            viewholder.menuLayout = (LinearLayout)convertView.findViewById(R.id.utilitymenu);
            convertView.setTag(viewholder);
        } else
        {
            viewholder = (UtilityViewHolder)convertView.getTag();
        }
        viewholder.labelView.setText(((UtilityItem)items.get(position)).getLabel());
        // The listener captures only the position and reads the item when the row is clicked.
        viewholder.menuLayout.setOnClickListener(new UtilityClickListener(this, position));

        // Read from the construction-time copy, so position must be in range there as well.
        UtilityItem record = (UtilityItem)snapshot.get(position);
        viewholder.labelView.setTag(record);
        return convertView;
    }

    public UtilityAdapter(Utilities utilities, Context context, List items) {
        this.utilities = utilities;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        snapshot = new ArrayList();
        snapshot.addAll(items);
    }


}
