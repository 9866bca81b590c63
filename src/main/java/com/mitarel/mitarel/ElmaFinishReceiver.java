/*
 * Broadcast receiver that finishes its Elma activity on any broadcast, without reading the intent.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ElmaFinishReceiver extends BroadcastReceiver
{
    final Elma elma;

    public void onReceive(Context context, Intent intent)
    {
        elma.finish();
    }

    ElmaFinishReceiver(Elma elma)
    {
        this.elma = elma;
    }
}
