/*
 * Broadcast receiver for Utilities. On any broadcast it logs that a logout is in progress and then
 * finishes the activity.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UtilitiesLogoutReceiver extends BroadcastReceiver
{
    final Utilities utilities;

    public void onReceive(Context context, Intent intent)
    {
        utilities.log("onReceiveLogout in progress");
        utilities.finish();
    }

    UtilitiesLogoutReceiver(Utilities utilities)
    {
        this.utilities = utilities;
    }
}
