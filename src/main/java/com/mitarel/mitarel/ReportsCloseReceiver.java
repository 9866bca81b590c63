/*
 * Finishes the Reports activity whenever it receives a broadcast. Which broadcasts reach it
 * depends on the filter it is registered with.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReportsCloseReceiver extends BroadcastReceiver {
    final Reports activity;

    ReportsCloseReceiver(Reports activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
