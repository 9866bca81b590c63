/*
 * Broadcast receiver that finishes the ConfirmUser activity it was constructed with, on any
 * broadcast it receives, ignoring the intent's contents.
 */
package com.mitarel.mitarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfirmUserFinishReceiver extends BroadcastReceiver {
    final ConfirmUser confirmUser;

    @Override
    public void onReceive(Context context, Intent intent) {
        confirmUser.finish();
    }

    ConfirmUserFinishReceiver(ConfirmUser confirmUser) {
        this.confirmUser = confirmUser;
    }
}
