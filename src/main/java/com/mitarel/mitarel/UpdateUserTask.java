/*
 * Runs one update-user request off the main thread and reports the outcome on the account screen.
 * onPreExecute marks the screen as loading, records the last known location, and shows a
 * non-cancelable progress dialog. doInBackground sends the encoded command as an HTTP GET and
 * stores the first reply line in the screen's shared response field. onPostExecute decodes that
 * field, reads STATUS, and then shows success and reloads users, shows failure, or shows a network
 * error.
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

class UpdateUserTask extends AsyncTask<String, Void, Void> {
	final Setting_UserAccount account;
	/**
	 * Set by the background step on any failure; when it is non-null, the result step shows an
	 * alert instead of parsing the response.
	 */
	private String errorMessage = null;
    private ProgressDialog  progressDialog;

	UpdateUserTask(Setting_UserAccount a) {
		super();
		account = a;
        progressDialog = new ProgressDialog(account);
	}

	/**
	 * Only the first argument is encoded into the c query parameter; the timeouts are 20 seconds,
	 * any exception (including one thrown for a status other than 200) lands in errorMessage, and
	 * the finally block shuts down the connection manager.
	 */
	protected Void sendUpdateUserRequest(String... cmd) {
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
			// Only the first body line is kept; an empty body gives null, which is stored as the
			// response.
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
		
	protected void handleUpdateUserResult(Void v) {
		account.loading = false;
		String[] keys, values;
		String remaining, chunk, pair;
		int indx, j,k;

		progressDialog.dismiss();
		
		if (errorMessage != null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(account);
			
			alert.setTitle("Alert");
			// The alert shows the screen's alertMessage rather than the caught errorMessage.
			alert.setMessage(account.alertMessage);
			alert.setPositiveButton("Ok", new UpdateUserAlertListener(this));
			alert.create().show();
		}
		else {
			String[] list;
			String status;

			account.response = account.decode(account.response,account.key);

			list = account.response.split(":");
			remaining = account.response;
			// There is one slot per key and value pair: "STATUS:000:MSG:ok" gives four tokens and
			// two slots, holding keys STATUS and MSG with values 000 and ok.
			j = list.length/2;
			keys = new String[j];
			values = new String[j];
			k = 0;
			// split the "key:value:key:value" response into parallel key and value arrays
			try {
				while(remaining.length()>0) {
					indx = remaining.indexOf(':');
					keys[k] = remaining.substring(0, indx);
					pair = remaining.substring(indx+1);
					indx = pair.indexOf(':');
					if (indx < 0) {
						chunk = pair;
						remaining = "";
					}
					else {
						chunk = pair.substring(0,indx);
						remaining = pair.substring(indx + 1);
					}
					values[k] = chunk;
					k++;
				}
	        }
	        catch(Exception e) {}
			// Exceptions while splitting are swallowed, so lookup sees only the slots filled
			// before the failure.
			status = account.parser.lookup(keys, values, "STATUS");
			
			// A success code reloads the user list so the edit shows; values other than the two
			// listed give the network-error alert.
			if (status.equals("000")) {
				account.showMessage("Successful");
				account.reloadUsers();
			}
			else if (status.equals("091")) {
				account.showMessage("Unsuccessful");
			}
			else {
				account.showAlert(account.getString(R.string.net_error), account.getString(R.string.net_error_message));
			}
		}
	}

	@Override
	protected Void doInBackground(String... cmd) {
		return sendUpdateUserRequest(cmd);
	}

	@Override
	protected void onPostExecute(Void v) {
		handleUpdateUserResult(v);
	}
	
	@Override
	protected void onPreExecute() {
        try {
		account.loading = true;
		account.networkLocation = account.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		account.gpsLocation = account.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


			if (account.gpsLocation != null) {
				account.latitude = account.gpsLocation.getLatitude();
				account.longitude = account.gpsLocation.getLongitude();
			} else if (account.networkLocation != null) {

				account.latitude = account.networkLocation.getLatitude();
				account.longitude = account.networkLocation.getLongitude();
			}


			// Without any location, earlier coordinates are kept; zero coordinates only change the
			// message to end with two dots.
			if (account.latitude != 0 && account.longitude != 0) {
				progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
			} else {
				progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
			}
			progressDialog.setCancelable(false);
		progressDialog.show();
        } catch (Exception e) {
           // Any exception in this setup shows the network-error alert, and the progress dialog
           // may then never appear.
           account.showAlert(account.getString(R.string.net_error), account.getString(R.string.net_error_message));
        }
	}
}
