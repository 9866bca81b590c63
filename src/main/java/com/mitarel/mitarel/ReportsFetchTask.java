/*
 * Fetches the transaction report and fills the Reports screen. onPreExecute sets the activity's
 * fetching flag and shows a progress dialog. fetchReport sends the encoded command to
 * Reports.serverUrl and keeps the first response line in activity.response. handleReportResult
 * clears the flag, decrypts the response, checks its STATUS field, and either rebuilds the
 * transaction list with its total and count or shows a dialog for no transactions or for errors.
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
import java.text.DecimalFormat;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class ReportsFetchTask extends AsyncTask<String, Void, Void> {
    final Reports activity;
    private String errorMessage = null;

    private ProgressDialog progressDialog;

    ReportsFetchTask(Reports activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    /**
     * Worker-thread step using the same request pattern as the login fetch, with 20 second connect
     * and read timeouts. Failures only set errorMessage; on Gingerbread or earlier an IOException
     * also cancels the task, so handleReportResult does not run.
     */
    protected Void fetchReport(String... urls) {
        String query = Reports.encodeUrl(urls[0]);
        String fullUrl = Reports.serverUrl + "?c=" + query;

        HttpClient client = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);

            client = new DefaultHttpClient(httpParams);
            HttpGet requestHttpGet = new HttpGet();
            requestHttpGet.setURI(new URI(fullUrl));
            HttpResponse serverResponse = client.execute(requestHttpGet);

            StatusLine statusLine = serverResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // A non-200 status closes the body and becomes an IOException carrying the reason
            // phrase, which reaches the same handler as a read failure.
            if (statusCode != HttpStatus.SC_OK) {
                serverResponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(serverResponse.getEntity().getContent()));
            // Only the first line is read, so the report has to arrive on a single line. An empty
            // body leaves response null.
            String line = br.readLine();
            br.close();
            activity.response = line;

        } catch (ConnectTimeoutException e) {
            errorMessage = e.getMessage();
        } catch (URISyntaxException e) {
            errorMessage = e.getMessage();
        } catch (IllegalStateException e) {
            errorMessage = e.getMessage();
        } catch (IOException e) {
            errorMessage = e.getMessage();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                cancel(true);
            }
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after a fetch that was not cancelled. A failed request shows the
     * activity's alertText with an Ok button, while a bad status below gets the generic network
     * error instead.
     */
    protected void handleReportResult(Void v) {
        activity.fetching = false;
        progressDialog.dismiss();
        if (errorMessage != null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage(activity.alertText)
                    .setPositiveButton("Ok", new ReportsFetchAlertListener(this))
                    .create().show();
            return;
        }

        // response is overwritten with the decrypted text, which is then read twice: once as
        // key:value pairs to find STATUS, and again split on ! into records.
        activity.response = activity.decryptPayload(activity.response, activity.encryptionKey);
        String[] parts = activity.response.split(":");
        String remaining = activity.response;

        // The arrays get parts/2 slots; STATUS:000:X:1 has four parts and gives two pairs. An odd
        // part count leaves one slot short, and the resulting index error is swallowed, keeping
        // the pairs already read.
        String[] keys = new String[(parts.length / 2)];
        String[] values = new String[(parts.length / 2)];

        int idx = 0;
        // The response is a flat "key:value:key:value" list; the last value runs to the end.
        try {
            while (remaining.length() > 0) {
                int sep = remaining.indexOf(':');
                keys[idx] = remaining.substring(0, sep);
                remaining = remaining.substring(sep + 1);
                int sep2 = remaining.indexOf(':');
                if (sep2 < 0) {
                    values[idx] = remaining;
                    break;
                }
                values[idx] = remaining.substring(0, sep2);
                remaining = remaining.substring(sep2 + 1);
                idx++;
            }
        } catch (Exception ignored) {
        }

        // prefs is stored on the activity and reused below to parse each record.
        activity.prefs = new AppPreferences(activity.getApplicationContext());
        String status = activity.prefs.lookup(keys, values, "STATUS");

        // Status 000 means success and 091 means no transactions for the date; any other code gets
        // the network error dialog.
        if (status.equals("000")) {
            Double total = 0.0;
            // Records are split on "!" and each one is parsed again through prefs.parseRecord.
            String[] records = activity.response.split("!");
            // The pattern groups thousands and keeps two decimals: 1234.5 becomes 1,234.50, and
            // 0.5 becomes .50 because no integer digit is required.
            DecimalFormat df = new DecimalFormat("#,###.00");
            // Cleared first so the list holds only this response's records and none from an
            // earlier date.
            activity.transactions.clear();

            for (int i = 0; i < records.length; i++) {
                // The lookups read prefs.getKeys and getValues right after parseRecord runs on the
                // same record, so keep that order when editing the loop.
                activity.prefs.parseRecord(records[i]);
                String uniqueId = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "UNIQUEID");
                String name = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "NAME");
                String amountStr = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "AMOUNT");
                String tipStr = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "TIP");
                String date = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "DATE");
                String trxId = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "TRXID");
                String mobile = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "MOBILENUMBER");
                String service = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "SERVICE");
                String feedback = activity.prefs.lookup(activity.prefs.getKeys(), activity.prefs.getValues(), "FEEDBACK");
                // AMOUNT and TIP have to be numeric text, because Double.parseDouble throws
                // NumberFormatException otherwise.
                Double amount = Double.parseDouble(amountStr);
                Double tip = Double.parseDouble(tipStr);

                TransactionRecord record = new TransactionRecord(date, trxId, name, mobile,
                        df.format(tip), df.format(amount), service, feedback, uniqueId);
                activity.transactions.add(record);
                // The total adds the unformatted amounts and is formatted once after the loop, so
                // rounding from the display format does not build up.
                total = total + amount;
            }

            activity.updateList();
            activity.totalText.setText(df.format(total));
            // The count is the number of !-separated pieces, shown with a # prefix; three records
            // show #3.
            activity.countText.setText("#" + Integer.toString(records.length));

        } else if (status.equals("091")) {
            // The selected date appears on its own line in the message.
            activity.showErrorDialog("No Transactions",
                    "There were no transactions found for\n" + activity.selectedDate);
        } else {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }

    @Override
    protected Void doInBackground(String... objects) {
        return fetchReport(objects);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleReportResult(aVoid);
    }

    /**
     * A GPS fix is preferred over a network fix; with neither, the activity's previous coordinates
     * remain. One trailing dot means both coordinates are non-zero, two means otherwise.
     */
    @Override
    protected void onPreExecute() {
        activity.fetching = true;
        activity.networkLocation = activity.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        activity.gpsLocation = activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (activity.gpsLocation != null) {
            activity.latitude = activity.gpsLocation.getLatitude();
            activity.longitude = activity.gpsLocation.getLongitude();
        } else if (activity.networkLocation != null) {
            activity.latitude = activity.networkLocation.getLatitude();
            activity.longitude = activity.networkLocation.getLongitude();
        }
        if (activity.latitude != 0.0 && activity.longitude != 0.0) {
            progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
        } else {
            progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        }
        // Outside touches do not close the dialog, but cancelling it with back dismisses it and so
        // cancels the task through ReportsFetchDismissListener.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new ReportsFetchDismissListener(this));
        progressDialog.show();
    }
}
