/*
 * Fetches a status reply from the payments server in the background and, on a success code, has
 * Payments reload its transactions. onPreExecute runs first on the UI thread: it sets
 * payments.fetching, refreshes the last known location and shows a progress dialog whose dismissal
 * cancels this task. doInBackground sends urls[0], escaped, as the c query parameter of a GET and
 * stores the first body line in payments.response, or records errorMessage. onPostExecute clears
 * fetching, closes the dialog, then decrypts the reply, splits it into key/value pairs and
 * branches on STATUS.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class PaymentsStatusTask extends AsyncTask<String, Void, Void>
{
	final Payments payments;

	/**
	 * Set by fetchStatus on any caught failure; a non-null value makes handleStatusResult show the
	 * sorry alert instead of parsing.
	 */
	private String errorMessage = null;
	final private ProgressDialog progressDialog;

	PaymentsStatusTask(Payments thisPayments)
	{
		super();
		payments = thisPayments;
		progressDialog = new ProgressDialog(payments);
	}

	protected Void fetchStatus(String... urls)
	{
		// Only the first argument is used as the query.
		String query = Payments.escapeUrl(urls[0]);
		String address = payments.serverUrl + "?c=" + query;
		HttpClient httpClient = null;
		try
		{
			BasicHttpParams httpParameters = new BasicHttpParams();

			// Both timeouts are in milliseconds, so a connection attempt or a stalled read fails
			// after 20 seconds with an exception caught below.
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
				// Only the first line of the body is kept, in payments.response.
				resultString = reader.readLine();
				reader.close();
				// An empty body leaves payments.response null, because readLine returns null at
				// end of stream.
				payments.response = resultString;
			}
			else
			{
				// Closing the body stream releases the connection before the non-200 status
				// becomes an IOException carrying the reason phrase, recorded by the IOException
				// catch.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		}
		catch(ConnectTimeoutException eTimeout)
		{
			errorMessage = eTimeout.getMessage();
		}
		catch(URISyntaxException eUri)
		{
			errorMessage = eUri.getMessage();
		}
		catch(IllegalStateException eState)
		{
			errorMessage = eState.getMessage();
		}
		catch(IOException eIo)
		{
			errorMessage = eIo.getMessage();
			// On API level 9 and below the task cancels itself here; a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so handleStatusResult does not run.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
			{
				cancel(true);
			}
		}
		finally
		{
			// httpClient is still null when the failure came before the client was built.
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Runs on the UI thread; clears fetching and closes the progress dialog before showing
	 * the outcome.
	 */
	protected void handleStatusResult(Void result)
	{
		payments.fetching = false;
		progressDialog.dismiss();
		if(errorMessage != null)
		{
			new AlertDialog.Builder(payments).setTitle("Alert").setMessage(payments.sorryText).setPositiveButton("Ok", new PaymentsStatusErrorListener(this)).create().show();
		}
		else
		{
			// The decrypted text replaces the raw reply in payments.response before it is parsed.
			payments.response = payments.decryptString(payments.response, payments.encryptionKey);
			String[] parts = payments.response.split(":");
			String remaining = payments.response;
			// Each key needs a value, so slots are half the colon pieces: "STATUS:000:NAME:x"
			// gives 4 pieces and 2 slots.
			int elements = parts.length / 2;
			String[] indexKeys = new String[elements];
			String[] indexValues = new String[elements];
			int index = 0;
			try
			{
				// Trace for "STATUS:000:NAME:x": key STATUS, value 000, rest "NAME:x"; then key
				// NAME, no colon left, so value x and rest empty, ending with index 2.
				while(remaining.length() > 0)
				{
					int firstIndex = remaining.indexOf(':');
					indexKeys[index] = remaining.substring(0, firstIndex);
					remaining = remaining.substring(firstIndex + 1);
					int secondIndex = remaining.indexOf(':');
					if(secondIndex < 0)
					{
						indexValues[index] = remaining;
						remaining = "";
					}
					else
					{
						indexValues[index] = remaining.substring(0, secondIndex);
						remaining = remaining.substring(secondIndex + 1);
					}
					index++;
				}
			}
			catch(Exception ex)
			{
			}
			// A piece with no colon makes substring throw, and an odd piece count overruns the
			// arrays; the empty catch then stops parsing, leaving later slots null.
			String rowStatus = payments.session.lookup(indexKeys, indexValues, "STATUS");

			// Only an exact "000" counts as success; any other code shows the network error alert.
			if(rowStatus.equals("000"))
			{
				payments.loadTransactions();
			}
			else
			{
				payments.showAlert(payments.getString(R.string.net_error), payments.getString(R.string.net_error_message));
			}
		}
	}

	protected Void doInBackground(String... urls)
	{
		return fetchStatus(urls);
	}

	protected void onPostExecute(Void result)
	{
		handleStatusResult(result);
	}

	protected void onPreExecute()
	{
		payments.fetching = true;
		// A GPS fix is preferred over a network one; when both are null, latitude and longitude
		// keep the values Payments already held.
		payments.networkLocation = payments.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		payments.gpsLocation = payments.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(payments.gpsLocation != null)
		{
			payments.latitude = payments.gpsLocation.getLatitude();
			payments.longitude = payments.gpsLocation.getLongitude();
		}
		else if(payments.networkLocation != null)
		{
			payments.latitude = payments.networkLocation.getLatitude();
			payments.longitude = payments.networkLocation.getLongitude();
		}

		// The message ends in one dot when both coordinates are non-zero and in two dots
		// otherwise.
		if(payments.latitude != 0.0 && payments.longitude != 0.0)
		{
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
		}
		else
		{
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
		}
		progressDialog.setCanceledOnTouchOutside(false);
		// Dismissing the dialog, by the user or by handleStatusResult, calls cancel(true) on this
		// task.
		progressDialog.setOnDismissListener(new PaymentsStatusDismissListener(this));
		progressDialog.show();
	}
}
