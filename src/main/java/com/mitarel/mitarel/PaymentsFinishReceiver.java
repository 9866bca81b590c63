/*
 * Broadcast receiver that finishes the Payments activity on every broadcast it gets, whatever the
 * intent holds.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentsFinishReceiver extends BroadcastReceiver
{
	final Payments payments;
	
	PaymentsFinishReceiver(Payments thisPayments)
	{
		payments = thisPayments;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		payments.finish();
	}
}
