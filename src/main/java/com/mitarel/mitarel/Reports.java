/*
 * Activity that asks the engine for one day's transactions and lists them. onCreate sets the date
 * picker to today, formats that day as dd/MM/yyyy into selectedDate and calls loadTransactions.
 * That method clears the list and totals, then starts a ReportsFetchTask with the encrypted
 * GETREPORT command. The task and the listeners are built with this activity, and its package
 * fields (transactions, response, fetching, the text views) are visible to them.
 * showTransactionDetails opens a receipt dialog for one row.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The day's report: the transactions of the picked date, their total and their count.
 */
public class Reports extends Activity {

    public static String serverUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
    /**
     * Encrypts the request and is also sent inside it as the KEY field.
     */
    String encryptionKey = "YOUR_ENCRYPTION_KEY";
    AppPreferences prefs;
    ReportsCloseReceiver closeReceiver;
    /**
     * Passed by reference to each new ReportListAdapter; loadTransactions clears it before each
     * fetch.
     */
    ArrayList transactions = new ArrayList();
    ListView listView;
    TextView totalText;
    TextView countText;
    String selectedDate = "";
    String lastDate = "";
    String response = "";
    String alertText = "";
    boolean fetching = false;
    Typeface regularTypeface;
    Typeface boldTypeface;
    LocationManager locationManager;
    Location gpsLocation;
    Location networkLocation;
    /**
     * 0 also stands for "no location known yet".
     */
    double latitude = 0;
    double longitude = 0;

    public static String encodeUrl(String url) {
        return Reg1_Activation.escapeUrl(url);
    }

    final String decryptPayload(String payload, String key) {
        // Per Crypto.decryptBase64, falls back to plain Base64 and then to the raw payload; NUL
        // characters become spaces and the result is trimmed.
        return Crypto.decryptBase64(payload, key);
    }

    final void loadTransactions() {
        // Rows and totals are cleared before the request, so the previous date's figures are not
        // left on screen while the new ones load or if the fetch fails.
        transactions.clear();
        updateList();
        totalText.setText("");
        countText.setText("");
        // The plain text reads FORMID:GETREPORT:DATE:<dd/MM/yyyy>:MERCHANTID:<id>:... A colon
        // inside any preference value would add parts and shift the key/value pairs after it.
        String request = "FORMID:GETREPORT:DATE:" + selectedDate
                + ":MERCHANTID:" + prefs.getCustomerId() + ":IMEI:" + prefs.getImei()
                + ":SESSIONID:" + prefs.getSessionId() + ":CodeBase:ANDROID:KEY:" + encryptionKey
                + ":COUNTRY:" + prefs.getCountry() + ":BRANCHNAME:" + prefs.getBranch();
        // "mp" is prefixed to the Base64 text, or to the plain request if encryption threw.
        new ReportsFetchTask(this).execute("mp" + Crypto.encryptToBase64(request, encryptionKey));
    }

    final void updateList() {
        // A new adapter is built each time instead of notifying the old one.
        listView.setAdapter(new ReportListAdapter(this, this, transactions));
    }

    final void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("Ok", new ReportsDialogCancelListener(this)).create().show();
    }

    final void showTransactionDetails(String uniqueId, String date, String transId, String name,
            String mobile, String tip, String amount, String service, String feedback) {
        Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_receipt);
        ((TextView) dialog.findViewById(R.id.dlUniqueID)).setText(uniqueId);
        ((TextView) dialog.findViewById(R.id.dlTID)).setText(transId);
        ((TextView) dialog.findViewById(R.id.dlDate)).setText(date);
        ((TextView) dialog.findViewById(R.id.dlName)).setText(name);
        ((TextView) dialog.findViewById(R.id.dlNumber)).setText(mobile);
        ((TextView) dialog.findViewById(R.id.dlAmount)).setText(amount);
        ((TextView) dialog.findViewById(R.id.dlTips)).setText(tip);
        ((TextView) dialog.findViewById(R.id.dlService)).setText(service);
        ((TextView) dialog.findViewById(R.id.dlRemarks)).setText(feedback);
        // The receipt's clear button is hidden; cancel and rl_makecomment both close the dialog,
        // and rl_makecomment2 gets its own listener.
        dialog.findViewById(R.id.btnClear).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new DialogCancelClickListener(this, dialog));
        dialog.findViewById(R.id.rl_makecomment).setOnClickListener(new DialogCancelClickListener(this, dialog));
        dialog.findViewById(R.id.rl_makecomment2).setOnClickListener(new ReportsNoOpClickListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        prefs = new AppPreferences(getApplicationContext());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        listView = (ListView) findViewById(R.id.listreports);
        listView.setOnItemClickListener(new ReportItemClickListener(this));
        totalText = (TextView) findViewById(R.id.txtTotal);
        countText = (TextView) findViewById(R.id.txtCount);

        DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based: the DatePicker takes it as it is, while the formatted date
        // below adds 1.
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new ReportDateChangedListener(this));
        // Example: day 7 with MONTH index 2 becomes "07/03/" followed by the four-digit year.
        selectedDate = String.format("%02d/%02d/%04d", today.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        lastDate = selectedDate;
        // The first fetch starts before the logout receiver below is registered.
        loadTransactions();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.MitaRel.ACTION_LOGOUT_");
        closeReceiver = new ReportsCloseReceiver(this);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            Intent intent = new Intent();
            intent.setAction("com.MitaRel.ACTION_LOGOUT_");
            sendBroadcast(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
