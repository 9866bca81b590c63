/*
 * Performs a login for Reg2_Login and, on success, stores the user's profile in AppPreferences.
 * onPreExecute sets debugMode, chooses a last-known position and shows a progress dialog.
 * doInBackground sends the first parameter in one HTTP GET to serverUrlOverride and stores the
 * reply's first line in activity.pendingValue. onPostExecute decrypts that line with
 * decryptPayload and parses it into name/value pairs. A STATUS of 000 saves the branch, the
 * credentials and the returned flags with defaults, then opens MainActivity; any other outcome
 * shows an error dialog.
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

class Reg2LoginTask extends AsyncTask<String, Void, Void> {
    private ProgressDialog progressDialog;
    final Reg2_Login activity;
    /**
     * Set only by the exception handlers in doInBackground. A non-null value makes onPostExecute
     * show the network error.
     */
    private String errorMessage = null;

    Reg2LoginTask(Reg2_Login activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Cleared in onPostExecute, so it is true while the login request is running.
            activity.debugMode = true;
            activity.networkLocation = activity.locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            activity.gpsLocation = activity.locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is tried first, then the network provider. With neither, the earlier latitude
            // and longitude remain.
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
            // Taps outside the dialog do not dismiss it, so they cannot cancel the login through
            // Reg2DismissListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new Reg2DismissListener(this));
            progressDialog.show();
        } catch (Exception ex) {
            // Only an error dialog is shown; doInBackground still runs afterwards.
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // The first parameter is encoded with Reg2_Login.encodeUrl and sent bare as the c query
        // value.
        String encoded = Reg2_Login.encodeUrl(params[0]);
        String url = activity.serverUrlOverride + "?c=" + encoded;
        HttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // 20 000 ms is used for both connecting and waiting for socket data.
            int connTimeout = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connTimeout);
            httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine status = response.getStatusLine();
            // Only an HTTP 200 reply is read, and only its first line reaches pendingValue.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = reader.readLine();
                reader.close();
                activity.pendingValue = line;
            } else {
                // The body is closed before throwing so the connection can be released. The reason
                // phrase ends up in errorMessage.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (ConnectTimeoutException ex) {
            errorMessage = ex.getMessage();
        } catch (IOException ex) {
            errorMessage = ex.getMessage();
            // On API level 10 and below, an I/O failure also cancels the task, so AsyncTask runs
            // onCancelled rather than onPostExecute.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
                this.cancel(true);
        } catch (URISyntaxException ex) {
            errorMessage = ex.getMessage();
        } catch (IllegalStateException ex) {
            errorMessage = ex.getMessage();
        } finally {
            if (httpClient != null) {
                // The per-request client's connections are closed here on every path.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.debugMode = false;
        // Dismissing here fires Reg2DismissListener after doInBackground has already finished.
        this.progressDialog.dismiss();
        if (errorMessage != null) {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        } else {
            // The reply is decrypted with the activity's encryptionKey, and the result replaces
            // the raw text in pendingValue.
            activity.pendingValue = activity.decryptPayload(activity.pendingValue, activity.encryptionKey);
            String[] args = activity.pendingValue.split(":");
            String work = activity.pendingValue;
            int count = 0;
            // Half the colon-separated piece count sizes both arrays. For example,
            // "STATUS:000:ADMIN:1" gives 4 pieces and 2 slots each.
            String[] variables = new String[args.length / 2];
            String[] values = new String[args.length / 2];
            // The reply is a flat "name:value:name:value..." list
            try {
                // Each pass stores one name and the value after it; for "STATUS:000:ADMIN:1" that
                // is STATUS/000, then ADMIN/1. A dangling name, or more pairs than slots, throws,
                // and the swallowed exception keeps the pairs already stored.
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
            } catch (Exception ex) {
            }
            // Every field is fetched by name from the parallel arrays through session.lookup.
            String status = activity.session.lookup(variables, values, "STATUS");
            String lastLogin = activity.session.lookup(variables, values, "LASTLOGIN");
            String admin = activity.session.lookup(variables, values, "ADMIN");
            String firstLogin = activity.session.lookup(variables, values, "FIRSTLOGIN");
            String myName = activity.session.lookup(variables, values, "MYNAME");
            String email = activity.session.lookup(variables, values, "EMAIL");
            String customerId = activity.session.lookup(variables, values, "CUSTOMERID");
            // "000" is the only status accepted as a successful login.
            if (status.equals("000")) {
                AppPreferences appPreferences = new AppPreferences(activity.getApplicationContext());
                // The branch comes from the activity's selection, and the user ID and password
                // come from the form, not from the reply.
                appPreferences.setBranch(activity.selectedBranch);
                appPreferences.setLastLogin(lastLogin);
                appPreferences.setMyId(activity.userId);
                appPreferences.setPass(activity.password);
                // ADMIN and FIRSTLOGIN are kept only when they are exactly one character after
                // trimming. For example, " 1 " stores "1", while "" or "10" stores "0".
                String adminFlag = admin.trim();
                if (adminFlag.length() == 1) {
                    appPreferences.setAdmin(adminFlag);
                } else {
                    appPreferences.setAdmin("0");
                }
                String firstLoginFlag = firstLogin.trim();
                if (firstLoginFlag.length() == 1) {
                    appPreferences.setFirstLogin(firstLoginFlag);
                } else {
                    appPreferences.setFirstLogin("0");
                }
                // A blank MYNAME falls back to the user ID, and NameReturned records which case
                // applied as "1" or "0".
                String name = myName.trim();
                if (name.length() > 0) {
                    appPreferences.setMyName(name);
                    appPreferences.setNameReturned("1");
                } else {
                    appPreferences.setMyName(activity.userId);
                    appPreferences.setNameReturned("0");
                }
                // A blank EMAIL or CUSTOMERID is stored as an empty string rather than skipped.
                String userEmail = email.trim();
                if (userEmail.length() > 0) {
                    appPreferences.setEmail(userEmail);
                } else {
                    appPreferences.setEmail("");
                }
                String secondCustomer = customerId.trim();
                if (secondCustomer.length() > 0) {
                    appPreferences.setSecondCustomerId(secondCustomer);
                } else {
                    appPreferences.setSecondCustomerId("");
                }
                // Opens MainActivity and finishes the login screen so Back does not return to it.
                Intent intent = new Intent(activity.getApplicationContext(), com.mitarel.mitarel.MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.showErrorDialog("Invalid", "The credentials are invalid");
            }
        }
    }
}
