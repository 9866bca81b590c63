/*
 * Downloads the transaction list from the payments server in the background and rebuilds the list
 * Payments shows. onPreExecute sets payments.fetching, refreshes the last known location and shows
 * a progress dialog whose dismissal cancels this task. doInBackground escapes urls[0] into the c
 * parameter of a GET and keeps the first body line in payments.response, or records errorMessage.
 * onPostExecute clears fetching, closes the dialog, decrypts the reply and reads its STATUS; on
 * "000" it parses each '!' separated piece into a TransactionRecord in payments.payments and calls
 * setupList.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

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

class TransactionListTask extends AsyncTask<String, Void, Void>
{
	final Payments payments;

	/**
	 * Set by fetchTransactions on a caught failure; non-null means the reply is not parsed and the
	 * sorry alert is shown.
	 */
	private String errorMessage = null;
	final private ProgressDialog progressDialog;

	TransactionListTask(Payments thisPayments)
	{
		super();
		payments = thisPayments;
		progressDialog = new ProgressDialog(payments);
	}

	protected Void fetchTransactions(String... urls)
	{
		// Only the first argument is sent, escaped by Payments.escapeUrl.
		String query = Payments.escapeUrl(urls[0]);
		String address = payments.serverUrl + "?c=" + query;
		HttpClient httpClient = null;
		try
		{
			BasicHttpParams httpParameters = new BasicHttpParams();

			// Both timeouts are in milliseconds, 20 seconds each for connecting and for waiting on
			// data.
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
				// Only the first line of the body is stored; an empty body stores null.
				payments.response = resultString;
			}
			else
			{
				// The body stream is closed to release the connection before the status becomes an
				// IOException caught below.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		}
		catch(ConnectTimeoutException eTimeOut)
		{
			errorMessage = eTimeOut.getMessage();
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
			// On API level 9 and below the task cancels itself; AsyncTask then calls onCancelled
			// instead of onPostExecute, so handleTransactionsResult does not run.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
			{
				cancel(true);
			}
		}
		finally
		{
			// httpClient is null when the failure happened before the client was created.
			if (httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	protected void handleTransactionsResult(Void result)
	{
		payments.fetching = false;
		progressDialog.dismiss();
		if(errorMessage != null)
		{
			new AlertDialog.Builder(payments).setTitle("Alert").setMessage(payments.sorryText).setPositiveButton("Ok", new TransactionListErrorListener(this)).create().show();
		}
		else
		{
			payments.response = payments.decryptString(payments.response, payments.encryptionKey);
			// Logs the decrypted reply under the ReturnedDataPayments tag.
			Log.d("ReturnedDataPayments", payments.response + "");
			String[] parts = payments.response.split(":");
			String remaining = payments.response;
			// Slots are half the colon pieces, one per key/value pair: "STATUS:000:NAME:x" gives 4
			// pieces and 2 slots.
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
			// A piece without a colon or an odd piece count throws above, and the empty catch
			// leaves the remaining slots null before this lookup.
			String rowStatus = payments.session.lookup(indexKeys, indexValues, "STATUS");
			// Only an exact "000" status rebuilds the list; "091" empties it, and any other code
			// leaves the current list in place.
			if(rowStatus.equals("000"))
			{
				// Each '!' piece is parsed into the session's key and value arrays, which every
				// following lookup reads, so parseRecord must run before those lookups.
				String[] dataList = payments.response.split("!");
				// The old records are cleared only here and in the "091" branch.
				payments.payments.clear();
				for(int i = 0; i < dataList.length; i++)
				{
					payments.session.parseRecord(dataList[i]);
					String uniqueId = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "UNIQUEID");
					String name = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "NAME");
					String amount = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "AMOUNT");
					String tip = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "TIP");
					String date = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "DATE");
					String trxId = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "TRXID");
					String number = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "MOBILENUMBER");
					String service = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "SERVICE");
					String feedback = payments.session.lookup(payments.session.getKeys(), payments.session.getValues(), "FEEDBACK");
					// The constructor takes date first and uniqueId last, an order unlike the
					// lookups above.
					TransactionRecord thisRecord = new TransactionRecord(date, trxId, name, number, tip, amount, service, feedback, uniqueId);
					payments.payments.add(thisRecord);
				}
				// setupList runs once after all pieces are added.
				payments.setupList();
			}
			else if(rowStatus.equals("091"))
			{
				// The list is emptied and redrawn before telling the user there is nothing to
				// show.
				payments.payments.clear();
				payments.setupList();
				payments.showAlert("No Transaction", "You have no transaction to be displayed");
			}
			else
			{
				payments.showAlert(payments.getString(R.string.net_error), payments.getString(R.string.net_error_message));
			}
		}
	}

	protected Void doInBackground(String... urls)
	{
		return fetchTransactions(urls);
	}

	protected void onPostExecute(Void result)
	{
		handleTransactionsResult(result);
	}

	protected void onPreExecute()
	{
		payments.fetching = true;
		payments.networkLocation = payments.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// A GPS fix is preferred over a network one; with neither, latitude and longitude keep the
		// values Payments already had.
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

		// The message ends in one dot when both coordinates are non-zero and two dots otherwise.
		if(payments.latitude != 0.0 && payments.longitude != 0.0)
		{
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
		}
		else
		{
			progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
		}
		progressDialog.setCanceledOnTouchOutside(false);
		// Dismissing the dialog, by the user or by handleTransactionsResult, calls cancel(true) on
		// this task.
		progressDialog.setOnDismissListener(new TransactionListDismissListener(this));
		progressDialog.show();
	}
}
