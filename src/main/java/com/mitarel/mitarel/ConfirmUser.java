/*
 * Activity that wires a confirm listener and a settings listener onto its two buttons in onCreate,
 * and keeps the password field where that code can reach it. It registers a
 * ConfirmUserFinishReceiver for the logout action while it lives, and its options menu sends that
 * same action.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Asks for the login password again before My Profile opens.
 */
public class ConfirmUser extends Activity
{
    AppPreferences userData;
    ConfirmUserFinishReceiver finishReceiver;
    EditText passwordInput;

    /**
     * Alert whose Try again and Settings buttons are handled by listeners built with this
     * activity.
     */
    final void showAlert(String title, String msg)
    {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("Try again", new ConfirmUserCancelListener(this))
                .setNegativeButton("Settings", new ConfirmUserSettingsDialogListener(this))
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_user);
        // The application context keeps the preferences object from holding on to this activity.
        userData = new AppPreferences(getApplicationContext());

        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.btnConfirm).setOnClickListener(new ConfirmUserPasswordListener(this));
        findViewById(R.id.btnSettings).setOnClickListener(new ConfirmUserSettingsListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.MitaRel.ACTION_LOGOUT_");
        finishReceiver = new ConfirmUserFinishReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // Android reports a leaked receiver.
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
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
        // Logout is sent as a broadcast rather than a direct finish, so each activity registered
        // for the action reacts, this one included.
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
