/*
 * Holder that caches one user row's text views so a recycled row skips the findViewById lookups.
 */
package com.mitarel.mitarel;

import android.widget.TextView;

class UserAccountViewHolder
{
    TextView deleteView;
    TextView editView;
    TextView emailView;
    TextView nameView;
    TextView userIdView;
    final UserAccountAdapter adapter;

    UserAccountViewHolder(UserAccountAdapter adapter)
    {
        this.adapter = adapter;
    }
}
