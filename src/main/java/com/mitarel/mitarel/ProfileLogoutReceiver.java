/*
 * Finishes the MyProfile activity it holds whenever it receives a broadcast, without inspecting
 * the intent, so registration decides which broadcasts apply.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileLogoutReceiver extends BroadcastReceiver {
    final MyProfile activity;

    ProfileLogoutReceiver(MyProfile activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
