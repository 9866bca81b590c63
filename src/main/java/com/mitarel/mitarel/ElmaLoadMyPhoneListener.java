/*
 * On any click, calls elma.fillMyMobileNumber with the tag that was captured when the listener was
 * built.
 */
package com.mitarel.mitarel;

import android.view.View;

class ElmaLoadMyPhoneListener implements View.OnClickListener
{
    final Elma elma;
    final String tag;

    public void onClick(View v)
    {
        elma.fillMyMobileNumber(tag);
    }

    ElmaLoadMyPhoneListener(Elma elma, String tag)
    {
        this.elma = elma;
        this.tag = tag;
    }
}
