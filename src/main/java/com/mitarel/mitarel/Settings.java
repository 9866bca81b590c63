/*
 * Runs the settings screen, which sends taps on User Accounts to SettingsUserAccountClickListener
 * and taps on My Profile to SettingsConfirmUserClickListener. It also takes part in the shared
 * logout: its menu broadcasts the logout action, and SettingsFinishReceiver is registered for that
 * same action. The receiver is registered in onCreate and unregistered in onDestroy, and those two
 * calls must stay paired.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Settings: User Accounts (admins only) and My Profile.
 */
public class Settings extends Activity
{
    AppPreferences userData;
    SettingsFinishReceiver finishReceiver;

    final void showAlert(String title, String msg)
    {
        // The Ok button is handled by SettingsDialogCancelListener, which is given this activity.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("Ok", new SettingsDialogCancelListener(this)).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        userData = new AppPreferences(getApplicationContext());

        findViewById(R.id.txtUserAccounts).setOnClickListener(new SettingsUserAccountClickListener(this));
        findViewById(R.id.txtMyProfile).setOnClickListener(new SettingsConfirmUserClickListener(this));

        IntentFilter filter = new IntentFilter();
        // This action string must match the one sent in onOptionsItemSelected and by the other
        // screens, or this screen will not hear a logout.
        filter.addAction("com.MitaRel.ACTION_LOGOUT_");
        finishReceiver = new SettingsFinishReceiver(this);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy so the receiver does not outlive the
        // activity. The tests count receivers for this action to check that it is gone.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_logout)
        {
            Intent intent = new Intent();
            intent.setAction("com.MitaRel.ACTION_LOGOUT_");
            sendBroadcast(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
