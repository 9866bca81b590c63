/*
 * Sends an activation code to the server for Reg1_Activation and acts on the answer. onPreExecute
 * sets the activity's loggingFlag, picks a last-known position and shows a progress dialog.
 * doInBackground issues one HTTP GET to the session's server URL and stores the reply's first line
 * in activity.response. onPostExecute decrypts that line and parses it into name/value pairs. A
 * STATUS of 000 saves the returned IDs and country, marks the device activated and moves to
 * Reg2_Login_GetBranches; any other outcome shows an alert.
 */
package com.mitarel.mitarel;

import android.app.ProgressDialog;
import android.content.Intent;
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
import org.apache.http.params.HttpParams;

class Reg1ActivationTask extends AsyncTask<String, Void, Void> {
    private ProgressDialog progressDialog;
    /**
     * Non-null after a caught request failure, in which case onPostExecute shows the activation
     * error alert.
     */
    private String errorMessage;
    final Reg1_Activation activity;

    Reg1ActivationTask(Reg1_Activation activity) {
        this.activity = activity;
        this.errorMessage = null;
        this.progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Reset to false in onPostExecute, so it is true only while a request is in flight.
            activity.loggingFlag = true;
            activity.networkLocation = activity.locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            activity.gpsLocation = activity.locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS wins over the network provider. With no fix from either, the activity keeps its
            // earlier latitude and longitude.
            if (activity.gpsLocation != null) {
                activity.latitude = activity.gpsLocation.getLatitude();
                activity.longitude = activity.gpsLocation.getLongitude();
            } else if (activity.networkLocation != null) {
                activity.latitude = activity.networkLocation.getLatitude();
                activity.longitude = activity.networkLocation.getLongitude();
            }
            // The number of trailing dots tells whether a position fix was available
            if (!(activity.latitude == 0 || activity.longitude == 0)) {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
            } else {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            }
            // Taps outside the dialog are ignored, so they cannot close it and trigger the dismiss
            // listener.
            progressDialog.setCanceledOnTouchOutside(false);
            // Closing the dialog by any means, including Back, cancels this task through
            // Reg1DismissListener.
            progressDialog.setOnDismissListener(new Reg1DismissListener(this));
            progressDialog.show();
        } catch (Exception ex) {
            // Only an alert is shown here; the task itself still goes on to doInBackground.
            activity.showAlert("Error", "Could not connect to server");
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // The first parameter is escaped with Reg1_Activation.escapeUrl and sent as the c query
        // value.
        String encoded = Reg1_Activation.escapeUrl(params[0]);
        String url = activity.session.getServerUrl() + "?c=" + encoded;
        HttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // 20 000 ms is used for both the connect timeout and the socket-read timeout.
            int connTimeout = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connTimeout);
            httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine status = response.getStatusLine();
            // Only a 200 reply is read, and only its first line is kept.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = reader.readLine();
                reader.close();
                activity.response = line;
            } else {
                // The stream is closed so the connection can be freed. The reason phrase then
                // becomes errorMessage through the IOException handler below.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (ConnectTimeoutException ex) {
            errorMessage = ex.getMessage();
        } catch (IOException ex) {
            errorMessage = ex.getMessage();
            // On API level 10 and below, an I/O failure also cancels the task. AsyncTask then
            // calls onCancelled instead of onPostExecute, so neither of its alerts appears.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
                this.cancel(true);
        } catch (URISyntaxException ex) {
            errorMessage = ex.getMessage();
        } catch (IllegalStateException ex) {
            errorMessage = ex.getMessage();
        } finally {
            if (httpClient != null) {
                // Each request uses its own client, whose connections are closed here.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.loggingFlag = false;
        // Dismissing the dialog here also fires Reg1DismissListener; by this point doInBackground
        // has already returned.
        this.progressDialog.dismiss();
        if (errorMessage != null) {
            activity.showAlert("Error", "There was an error in activation\nPlease try again");
        } else {
            // The reply is decrypted with the activity's encryptionKey before it is split.
            activity.response = activity.decryptString(activity.response, activity.encryptionKey);
            String[] args = activity.response.split(":");
            String work = activity.response;
            int count = 0;
            // Both arrays get half the colon-separated piece count. For example,
            // "STATUS:000:COUNTRY:KE" gives 4 pieces and 2 slots each.
            String[] variables = new String[args.length / 2];
            String[] values = new String[args.length / 2];
            // The reply is a flat "name:value:name:value..." list
            try {
                // For "STATUS:000:COUNTRY:KE", pass one stores STATUS/000, and pass two stores
                // COUNTRY/KE and empties work. A name with no value after it, or an extra pair
                // beyond the slots, throws and stops the loop.
                while (work.length() > 0) {
                    int pos = work.indexOf(':');
                    variables[count] = work.substring(0, pos);
                    work = work.substring(pos + 1);
                    pos = work.indexOf(':');
                    if (pos < 0) {
                        values[count] = work;
                        work = "";
                    } else {
                        values[count] = work.substring(0, pos);
                        work = work.substring(pos + 1);
                    }
                    count++;
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the pairs stored before it are still used
                // below.
                Log.e("trycatchError", "-" + e);
            }
            // Each value is fetched by name from the parallel arrays through session.lookup.
            String status = activity.session.lookup(variables, values, "STATUS");
            String merchantId = activity.session.lookup(variables, values, "MERCHANTID");
            String country = activity.session.lookup(variables, values, "COUNTRY");
            String imageUrl = activity.session.lookup(variables, values, "IMAGEURL");
            String customerId = activity.session.lookup(variables, values, "CUSTOMERID");

            // "000" is the only status treated as a valid activation.
            if (status.equals("000")) {
                AppPreferences appPreferences = new AppPreferences(activity.getApplicationContext());
                // Each value is saved only when longer than one character. The MERCHANTID value
                // goes to setCustomerId, and the CUSTOMERID value goes to setDefaultCustomerId.
                if (merchantId.length() > 1) {
                    appPreferences.setCustomerId(merchantId);
                }
                if (customerId.length() > 1) {
                    appPreferences.setDefaultCustomerId(customerId);
                }
                if (country.length() > 1) {
                    appPreferences.setCountry(country);
                }
                if (imageUrl.length() > 1) {
                }
                // Activation is recorded as done before moving on to branch selection.
                appPreferences.setMyActivation("1");
                Intent intent = new Intent(activity.getApplicationContext(), Reg2_Login_GetBranches.class);
                activity.startActivity(intent);
                // Finishing this screen keeps Back from returning to the activation form.
                activity.finish();
            } else {
                activity.showAlert("Invalid", "The Activation code is not valid");
            }
        }
    }
}
