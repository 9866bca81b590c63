/*
 * Broadcast receiver that writes a debug log line and finishes the user-account screen on any
 * broadcast it is registered for, without inspecting the intent.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LogoutReceiver extends BroadcastReceiver {
	final Setting_UserAccount account;
	
	LogoutReceiver(Setting_UserAccount a) {
		super();
		account = a;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("onReceive", "Logout in progress");
		account.finish();
	}
}
