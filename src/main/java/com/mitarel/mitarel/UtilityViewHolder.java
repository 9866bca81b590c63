/*
 * Holder that caches a utility row's label and menu layout so a recycled row avoids repeated
 * lookups.
 */
package com.mitarel.mitarel;

import android.widget.LinearLayout;
import android.widget.TextView;

class UtilityViewHolder
{
    TextView labelView;
    LinearLayout menuLayout;
    final UtilityAdapter adapter;

    UtilityViewHolder(UtilityAdapter adapter)
    {
        this.adapter = adapter;
    }
}
