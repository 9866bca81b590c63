/*
 * Builds the Business Tools screen. Four fixed buttons and a list read from preferences each open
 * Elma, passing a launch code in the "stringextra" extra through launchActivity. The list pairs
 * menu ids with menu texts by position, so the two stored comma-separated strings must keep the
 * same order. Like the other screens, it registers a logout receiver in onCreate, drops it in
 * onDestroy and broadcasts logout from its menu.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The Business Tools screen: its buttons and the engine's menu list each open Elma with a code.
 */
public class Utilities extends Activity
{
    AppPreferences prefs;
    UtilitiesLogoutReceiver logoutReceiver;
    String selectedItem = "";

    final void launchActivity(String code, Class cls)
    {
        Intent intent = new Intent(getApplicationContext(), cls);
        // The tests read the launch code back from the started intent under this same key.
        intent.putExtra("stringextra", code);
        startActivity(intent);
    }

    final void handleAction(String code)
    {
        launchActivity(code, Elma.class);
    }

    final void log(String msg)
    {
        // Messages reach logcat only when the show-logs preference is set.
        if (prefs.getShowLogs())
        {
            Log.d("Utilities", "-" + msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilities);
        prefs = new AppPreferences(getApplicationContext());

        findViewById(R.id.btnAirtime).setOnClickListener(new BusinessToolsAirtimeListener(this));
        findViewById(R.id.btnMobileMoney).setOnClickListener(new BusinessToolsMobileMoneyListener(this));
        findViewById(R.id.btnPin).setOnClickListener(new BusinessToolsPinListener(this));
        findViewById(R.id.btnUtilityPayments).setOnClickListener(new UtilityPaymentsClickListener(this));

        // The ids and texts are parsed the same way, so the item at index i of one matches index i
        // of the other. For example, "PayTV,SchoolFees" gives two ids.
        String[] ids = prefs.getMenuIds().split(",");
        String[] texts = prefs.getMenuTexts().split(",");
        ArrayList items = new ArrayList();
        // Pairing stops at the shorter array, so ids "A,B,C" with texts "x,y" give two items.
        // Blank ids are skipped, so an empty preference gives an empty list.
        for (int i = 0; i < ids.length && i < texts.length; i++)
        {
            if (ids[i].trim().length() > 0)
            {
                items.add(new UtilityItem(ids[i].trim(), texts[i].trim()));
            }
        }
        ListView list = (ListView) findViewById(R.id.listutilities);
        list.setAdapter(new UtilityAdapter(this, this, items));
        list.setOnItemClickListener(new UtilitiesItemClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.MitaRel.ACTION_LOGOUT_");
        logoutReceiver = new UtilitiesLogoutReceiver(this);
        registerReceiver(logoutReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(logoutReceiver);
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
