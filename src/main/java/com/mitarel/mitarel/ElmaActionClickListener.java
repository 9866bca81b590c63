/*
 * Click handler that passes the label and tag it was built with to elma.collectFormData, whichever
 * view was clicked.
 */
package com.mitarel.mitarel;

import android.view.View;

class ElmaActionClickListener implements View.OnClickListener
{
    final Elma elma;
    final String label;
    final String tag;

    public void onClick(View v)
    {
        elma.collectFormData(label, tag);
    }

    ElmaActionClickListener(Elma elma, String label, String tag)
    {
        this.elma = elma;
        this.label = label;
        this.tag = tag;
    }
}
