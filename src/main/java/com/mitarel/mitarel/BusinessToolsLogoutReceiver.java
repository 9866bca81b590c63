/*
 * Broadcast receiver tied to one Utilities activity. On any broadcast it logs that a logout is in
 * progress and then finishes that activity. It reads nothing from the intent, so the filter it is
 * registered with decides what triggers it.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BusinessToolsLogoutReceiver extends BroadcastReceiver {
    final Utilities businessTools;

    @Override
    public void onReceive(Context context, Intent intent) {
        businessTools.log("Logout in progress");
        businessTools.finish();
    }

    BusinessToolsLogoutReceiver(Utilities businesstools) {
        this.businessTools = businesstools;
    }
}
