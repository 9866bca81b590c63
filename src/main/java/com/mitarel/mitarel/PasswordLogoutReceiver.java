/*
 * Finishes the MyPassword activity it holds whenever it receives a broadcast, without inspecting
 * the intent, so registration decides which broadcasts apply.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PasswordLogoutReceiver extends BroadcastReceiver {
    final MyPassword activity;

    PasswordLogoutReceiver(MyPassword activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
