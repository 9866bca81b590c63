/*
 * Activity that places an AccountFragment in its content frame and finishes when the logout
 * broadcast arrives. Its options menu sends that same broadcast, so this activity and any other
 * receiver registered for the action react to it.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The main menu after login: shows AccountFragment and closes on logout.
 */
public class MainActivity extends Activity {

	public static AppPreferences preferences;
	public static TextView txtPayments;
	public static TextView txtSettings;
	public static TextView txtBusinessTools;
	public static TextView txtReports;
	/**
	 * Default engine address; baseUrl starts equal to it and, being public static, can be
	 * reassigned by any class for the whole process.
	 */
	public static String defaultBaseUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	public static String baseUrl = defaultBaseUrl;

	/**
	 * Finishes the activity for any intent that matches the filter registered in onCreate, which
	 * holds only the logout action.
	 */
	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Only on a fresh start: after recreation the FragmentManager restores the fragment
		// itself, and replacing it again would throw away that restored state.
		if (savedInstanceState == null) {
			AccountFragment fragment = new AccountFragment();
			Bundle args = new Bundle();
			args.putInt("planet_number", 0);
			fragment.setArguments(args);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.MitaRel.ACTION_LOGOUT_");
		registerReceiver(logoutReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that the receiver registered in onCreate does not
		// outlive the activity.
		unregisterReceiver(logoutReceiver);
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
