/*
 * Sends the profile request to the service in the background and reports the outcome on the UI
 * thread. onPreExecute sets profile.busy, refreshes the last known location and shows a progress
 * dialog the user can't dismiss. doInBackground escapes urls[0] into the c parameter of a GET and
 * keeps the first body line in profile.response, or records errorMessage. onPostExecute clears
 * busy, closes the dialog, decrypts and splits the reply into key/value pairs, and on a "000"
 * STATUS stores the entered id, name and email in the session.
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

class ProfileRequestTask extends AsyncTask<String, Void, Void>
{
	final MyProfile profile;

	/**
	 * Non-null after any failure in fetchProfile; it selects the alert branch in
	 * handleProfileResult.
	 */
	private String errorMessage = null;
	private ProgressDialog progressDialog;

	ProfileRequestTask(MyProfile thisProfile)
	{
		super();
		profile = thisProfile;
		progressDialog = new ProgressDialog(profile);
	}

	protected Void fetchProfile(String... urls)
	{
		// Only urls[0] is sent, escaped by MyProfile.urlEncode.
		String query = MyProfile.urlEncode(urls[0]);
		String address = MyProfile.serviceUrl + "?c=" + query;

		HttpClient httpClient = null;
		try
		{
			BasicHttpParams httpParameters = new BasicHttpParams();

			// Timeouts are in milliseconds: 20 seconds to connect and 20 seconds of silence on a
			// read.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient = new DefaultHttpClient(httpParameters);

			HttpGet request = new HttpGet();
			request.setURI(new URI(address));

			String resultString = "";

			HttpResponse response = httpClient.execute(request);

			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == HttpStatus.SC_OK)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				resultString = reader.readLine();
				reader.close();
				// Only the first line of the body is kept; an empty body gives null here.
				profile.response = resultString;
			}
			else
			{
				// The body stream is closed to release the connection before the status is turned
				// into an IOException.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		}
		catch(Exception ex)
		{
			// Every exception, including the IOException built from a non-200 status, lands here,
			// so any failure leads to the alert branch.
			errorMessage = ex.getMessage();
		}
		finally
		{
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	protected void handleProfileResult(Void result)
	{
		profile.busy = false;
		progressDialog.dismiss();

		if(errorMessage != null)
		{
			// The alert body is alertMessage, not errorMessage, so the exception text is never
			// shown here.
			new AlertDialog.Builder(profile).setTitle("Alert").setMessage(profile.alertMessage).setPositiveButton("Ok", new ProfileErrorDismissListener(this)).create().show();
		}
		else
		{
			profile.response = profile.decrypt(profile.response, profile.appKey);
			String[] keys = profile.response.split(":");
			String tempData = profile.response;
			// Slots are half the colon pieces, one per key/value pair: "STATUS:091" gives 2 pieces
			// and 1 slot.
			int elements = keys.length / 2;
			String[] indexKeys = new String[elements];
			String[] indexValues = new String[elements];
			int index = 0;
			try
			{
				// Each pass takes a key up to the next colon and a value up to the following colon
				// or the end; a malformed reply throws and the empty catch keeps the pairs read so
				// far.
				while(tempData.length() > 0)
				{
					int firstIndex = tempData.indexOf(':');
					indexKeys[index] = tempData.substring(0, firstIndex);
					tempData = tempData.substring(firstIndex + 1);
					int secondIndex = tempData.indexOf(':');
					if(secondIndex < 0)
					{
						indexValues[index] = tempData;
						tempData = "";
					}
					else
					{
						indexValues[index] = tempData.substring(0, secondIndex);
						tempData = tempData.substring(secondIndex + 1);
					}
					index++;
				}
			}
			catch(Exception ex)
			{
			}
			String rowStatus = profile.session.lookup(indexKeys, indexValues, "STATUS");

			// "000" and "091" are the two codes handled with toasts; any other code shows the
			// network error alert.
			if(rowStatus.equals("000"))
			{
				profile.showToast("Successful");
				// Session values come from the edit fields as they read when the reply arrives;
				// the name is first and last name joined by one space.
				profile.session.setMyId(profile.userIdEdit.getText().toString());
				profile.session.setMyName(profile.firstNameEdit.getText().toString() + " " + profile.lastNameEdit.getText().toString());
				profile.session.setEmail(profile.emailEdit.getText().toString());
			}
			else if(rowStatus.equals("091"))
			{
				profile.showToast("Unsuccessful");
			}
			else
			{
				profile.showAlert(profile.getString(R.string.net_error), profile.getString(R.string.net_error_message));
			}
		}
	}

	protected Void doInBackground(String... urls)
	{
		return fetchProfile(urls);
	}

	protected void onPostExecute(Void result)
	{
		handleProfileResult(result);
	}

	protected void onPreExecute()
	{
		profile.busy = true;
		profile.networkLocation = profile.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		profile.gpsLocation = profile.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// A GPS fix wins over a network fix; with neither, latitude and longitude keep their
		// earlier values.
		if(profile.gpsLocation != null)
		{
			profile.latitude = profile.gpsLocation.getLatitude();
			profile.longitude = profile.gpsLocation.getLongitude();
		}
		else if(profile.networkLocation != null)
		{
			profile.latitude = profile.networkLocation.getLatitude();
			profile.longitude = profile.networkLocation.getLongitude();
		}

		// One trailing dot when both coordinates are non-zero, two dots otherwise.
		if(profile.latitude != 0.0 && profile.longitude != 0.0)
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
		else
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
		// Back and outside touches can't close the dialog, so it stays until handleProfileResult
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
