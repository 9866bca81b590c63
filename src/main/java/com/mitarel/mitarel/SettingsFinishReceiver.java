/*
 * Broadcast receiver that finishes its Settings activity on any broadcast it gets, ignoring the
 * intent.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsFinishReceiver extends BroadcastReceiver
{
    final Settings settings;

    public void onReceive(Context context, Intent intent)
    {
        settings.finish();
    }

    SettingsFinishReceiver(Settings settings)
    {
        this.settings = settings;
    }
}
