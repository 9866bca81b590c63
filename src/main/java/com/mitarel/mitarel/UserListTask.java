/*
 * Fetches the user list off the main thread and fills the account screen's users with the result.
 * onPreExecute marks the screen as loading, records the last known location, and shows a progress
 * dialog whose dismissal cancels this task. doInBackground sends the encoded command as an HTTP
 * GET and stores the first reply line in the screen's response field. processResult decodes it,
 * checks STATUS, and then rebuilds the user list from records separated by '!', shows a no-users
 * alert, or shows a network error.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class UserListTask extends AsyncTask<String, Void, Void> {
	final Setting_UserAccount account;
	/**
	 * Set by the background step on failure; when it is non-null, processResult shows an alert
	 * instead of parsing.
	 */
	private String errorMessage = null;
    private ProgressDialog  progressDialog;

	UserListTask(Setting_UserAccount a) {
		super();
		this.account = a;
        this.progressDialog = new ProgressDialog(this.account);
	}

	/**
	 * Only the first argument is encoded into the c query parameter; the timeouts are 20 seconds,
	 * any exception (including one thrown for a status other than 200) is kept in errorMessage,
	 * and the finally block shuts down the connection manager.
	 */
	protected Void fetchUserList(String... cmd) {
		String encoded = Setting_UserAccount.encode(cmd[0]);
		String url = Setting_UserAccount.serverUrl + "?c=" + encoded;
		HttpClient client = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
	        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet();
			get.setURI(new URI(url));
			HttpResponse resp = client.execute(get);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				resp.getEntity().getContent().close();
				throw new IOException(status.getReasonPhrase());
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
			String line = rd.readLine();
			rd.close();

			account.response = line;
		} catch (Exception ex) {
			errorMessage = ex.getMessage();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return null;
	}
	
	protected void processResult(Void v) {
		account.loading = false;
        // Dismissing here also fires the dismiss listener, which calls cancel on this task; by
        // then the background step has already returned.
        progressDialog.dismiss();

		if (errorMessage != null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(account);

			alert.setTitle("Alert");
			// The alert text is the screen's alertMessage, not errorMessage.
			alert.setMessage(account.alertMessage);
			alert.setPositiveButton("Ok", new UserListAlertListener(this));
			alert.create().show();
		}
		else {
			String[] keys, values;
			String remaining, pair, chunk;
			String status;
			String list[];
			int indx1, indx2, loopcount;
			int k = 0;



            account.response = account.decode(account.response,account.key);
            android.util.Log.d("ReturnData:LIST", ""+account.response);
            list = account.response.split(":");
			remaining = account.response;
			// There is one slot per pair: "STATUS:000:MSG:ok" gives four tokens, so keys STATUS
			// and MSG hold values 000 and ok.
			loopcount = list.length/2;
			keys = new String[loopcount];
			values = new String[loopcount];
			k = 0;
			// split the "key:value:key:value" response into parallel key and value arrays
			try {
				while(remaining.length()>0) {
					indx1 = remaining.indexOf(':');
					keys[k] = remaining.substring(0, indx1);
					pair = remaining.substring(indx1+1);
					indx2 = pair.indexOf(':');
					if (indx2 < 0) {
						chunk = pair;
						remaining = "";
					}
					else {
						chunk = pair.substring(0,indx2);
						remaining = pair.substring(indx2 + 1);
					}
					values[k] = chunk;
					k++;
				}
			}
			catch(Exception e) {}
			// Exceptions while splitting are swallowed, so STATUS is looked up among the slots
			// filled before any failure.
			status = account.parser.lookup(keys, values, "STATUS");
			if (status.equals("000")) {
				// On success the whole decoded response is split again on '!' into records, and
				// the shared parser reads each record's USERID, USERNAME, USEREMAIL and MOBILE
				// values into one UserInfo.
				list = account.response.split("!");
				// The list is cleared first so a repeated load does not duplicate users, and
				// showUserList runs only after every record has been added.
				account.users.clear();
				for (k=0; k < list.length; k++) {
					account.parser.parseRecord(list[k]);
					String userid = account.parser.lookup(account.parser.getKeys(), account.parser.getValues(), "USERID");
					String username = account.parser.lookup(account.parser.getKeys(), account.parser.getValues(), "USERNAME");
					String useremail = account.parser.lookup(account.parser.getKeys(), account.parser.getValues(), "USEREMAIL");
					String usermobile = account.parser.lookup(account.parser.getKeys(), account.parser.getValues(), "MOBILE");
                    android.util.Log.d("returneddataone","-"+""+list[k]);
                    android.util.Log.d("returneddataone","-"+""+userid+"-"+username+"-"+useremail+"-"+usermobile);
					account.users.add(new UserInfo(userid, username, useremail, usermobile));
				}
				account.showUserList();
			}
			else if (status.equals("091")) {
				// The second known code is reported as having no users to display, not as a
				// failure.
				account.showAlert("No Users", "You have no users to be displayed");
			}
			else {
				account.showAlert(account.getString(R.string.net_error), account.getString(R.string.net_error_message));
			}
		}
	}

	@Override
	protected Void doInBackground(String... cmd) {
		return fetchUserList(cmd);
	}

	@Override
	protected void onPostExecute(Void v) {
		processResult(v);
	}
	
	@Override
	protected void onPreExecute() {
        try {
		account.loading = true;
		account.networkLocation = account.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		account.gpsLocation = account.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        android.util.Log.d("dialogerror","dialogs");
			if (account.gpsLocation != null) {
				account.latitude = account.gpsLocation.getLatitude();
				account.longitude = account.gpsLocation.getLongitude();
			} else if (account.networkLocation != null) {

				account.latitude = account.networkLocation.getLatitude();
				account.longitude = account.networkLocation.getLongitude();
			}

			// If neither provider has a location, earlier coordinates are kept; zero coordinates
			// only change the message to end with two dots.
			if (account.latitude != 0 && account.longitude != 0) {
				progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
			} else {
				progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
			}

			// Touches outside the dialog are ignored, but the dialog stays cancelable by the back
			// key; cancelling it dismisses it, and the listener then cancels the task, after which
			// AsyncTask skips onPostExecute, so processResult does not run.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new UserListDismissListener(this));

			progressDialog.show();
        } catch (Exception e) {
           // An exception during this setup shows the network-error alert, and the progress dialog
           // may then never be shown.
           account.showAlert(account.getString(R.string.net_error), account.getString(R.string.net_error_message));
        }
	}
}
