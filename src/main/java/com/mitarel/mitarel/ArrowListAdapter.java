/*
 * Displays a string array as list rows, each row inflated from the listtext layout with the item's
 * text and the same next arrow image.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ArrowListAdapter extends ArrayAdapter
{
	private final Context context;
	private final String[] items;

	public ArrowListAdapter(Context context, String[] items)
	{
		super(context, R.layout.listtext, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with attachToRoot false lets the layout's parameters apply, while the
		// ListView itself adds the returned row.
		View rowView = inflater.inflate(R.layout.listtext, parent, false);
		TextView textView = (TextView)rowView.findViewById(R.id.txlist);
		ImageView imageView = (ImageView)rowView.findViewById(R.id.imarrow);
		textView.setText(items[position]);
		imageView.setImageResource(R.drawable.next);
		return rowView;
	}
}
