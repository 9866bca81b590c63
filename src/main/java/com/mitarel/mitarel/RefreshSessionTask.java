/*
 * Runs one session-refresh round trip for RefreshSessionID, reading from and writing into that
 * activity's fields directly. On the UI thread, onPreExecute raises the fetching flag, picks a
 * last-known position and shows a progress dialog. doInBackground then sends its first parameter
 * in a single HTTP GET and keeps the reply's first line in owner.response. onPostExecute decrypts
 * and parses that reply; on success it saves session and menu data and opens the Utilities screen.
 * Failure at any stage ends in the same network-error alert.
 */
package com.mitarel.mitarel;

import android.app.ProgressDialog;
import android.content.Intent;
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

class RefreshSessionTask extends AsyncTask<String, Void, Void> {
    /**
     * Created in the constructor so it exists before onPreExecute. The dismiss listener attached
     * to it cancels this task.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by doInBackground when the request throws. A non-null value is what onPostExecute
     * treats as failure.
     */
    private String errorMessage;
    /**
     * doInBackground writes owner.response from the worker thread, and the other callbacks write
     * the owner's fields on the UI thread.
     */
    final RefreshSessionID owner;

    RefreshSessionTask(RefreshSessionID owner) {
        this.owner = owner;
        this.errorMessage = null;
        this.progressDialog = new ProgressDialog(owner);
    }

    @Override
    protected void onPreExecute() {
        try {
            // Cleared again in onPostExecute, so it is true while a request is in flight.
            owner.fetching = true;
            owner.networkLocation = owner.locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            owner.gpsLocation = owner.locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred over the network provider. If neither has a last-known fix,
            // latitude and longitude keep whatever values they held before.
            if (owner.gpsLocation != null) {
                owner.latitude = owner.gpsLocation.getLatitude();
                owner.longitude = owner.gpsLocation.getLongitude();
            } else if (owner.networkLocation != null) {
                owner.latitude = owner.networkLocation.getLatitude();
                owner.longitude = owner.networkLocation.getLongitude();
            }
            // The number of trailing dots tells whether a position fix was available
            if (!(owner.latitude == 0 || owner.longitude == 0)) {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
            } else {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            }
            // Taps outside the dialog do not close it, so a stray touch cannot trigger the dismiss
            // listener and cancel the request.
            progressDialog.setCanceledOnTouchOutside(false);
            // Any dismissal, including the one in onPostExecute, calls cancel(true) on this task.
            progressDialog.setOnDismissListener(new RefreshSessionDismissListener(this));
            progressDialog.show();
        } catch (Exception ex) {
            // The alert does not stop the task, so the request still runs even if the dialog could
            // not be shown.
            owner.showAlert(owner.getString(R.string.net_error),
                    owner.getString(R.string.net_error_message));
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first parameter is used. It goes through escapeUrl and is sent as the c query
        // value on serverUrl.
        String encrypted = RefreshSessionID.escapeUrl(params[0]);
        String url = owner.serverUrl + "?c=" + encrypted;
        HttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // The same 20 000 ms limit applies to opening the connection and to waiting for data
            // on the socket.
            int connTimeout = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connTimeout);
            httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine status = response.getStatusLine();
            // Only HTTP 200 counts as a reply. Only the body's first line is kept and anything
            // after it is ignored.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = reader.readLine();
                reader.close();
                owner.response = line;
            } else {
                // The body stream is closed before throwing so the connection can be released. The
                // reason phrase becomes errorMessage.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (Exception ex) {
            // Every exception, including the non-200 case above, ends here, and owner.response is
            // then not written.
            errorMessage = ex.getMessage();
        } finally {
            if (httpClient != null) {
                // A new client is built for each request, and shutting its manager down closes its
                // connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        String[] args;
        String[] variables;
        String[] values;
        String work;
        int count;

        // Runs on the UI thread after doInBackground. AsyncTask skips it entirely if the task was
        // cancelled first.
        owner.fetching = false;
        this.progressDialog.dismiss();
        if (errorMessage != null) {
            owner.showAlert(owner.getString(R.string.net_error),
                    owner.getString(R.string.net_error_message));
        } else {
            // The reply is decrypted with owner.encryptionKey, and the plain text replaces the raw
            // reply in owner.response.
            owner.response = owner.decryptString(owner.response, owner.encryptionKey);
            args = owner.response.split(":");
            work = owner.response;
            count = 0;
            // Each pair gives two pieces of the split, so half the piece count sizes both arrays.
            // For example, "SESSIONID:ab12:BRANCHES:3" splits into 4 pieces, giving 2 slots each.
            variables = new String[args.length / 2];
            values = new String[args.length / 2];
            // The reply is a flat "name:value:name:value..." list
            try {
                // Each pass takes a name up to the first colon and a value up to the next colon or
                // the end. For "SESSIONID:ab12:BRANCHES:3", pass one stores SESSIONID/ab12 and
                // pass two stores BRANCHES/3 and empties work. A trailing name with no value, or
                // more pairs than slots, throws, which ends parsing with the pairs stored so far.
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
            }
            // Each field is fetched by name from the two parallel arrays through session.lookup.
            // Slots that were never filled are still null in the arrays.
            owner.loginImageUrl = owner.session.lookup(variables, values, "LOGINIMAGE");
            owner.secondCustomerId = owner.session.lookup(variables, values, "CUSTOMERID");
            owner.mobileNumber = owner.session.lookup(variables, values, "MOBILENUMBER");
            owner.coreWebUrl = owner.session.lookup(variables, values, "COREWEBURL");
            owner.merchantLogoUrl = owner.session.lookup(variables, values, "MERCHANTLOGO");
            owner.sessionId = owner.session.lookup(variables, values, "SESSIONID");
            owner.branches = owner.session.lookup(variables, values, "BRANCHES");
            owner.menuIds = owner.session.lookup(variables, values, "MENUIDS");
            owner.menuTexts = owner.session.lookup(variables, values, "MENUTEXTS");
            owner.publicKey = owner.session.lookup(variables, values, "EX");

            // A session ID longer than two characters is the only success test. Otherwise the
            // network alert is shown and nothing is saved.
            if (owner.sessionId.length() > 2) {
                AppPreferences appPreferences = new AppPreferences(owner.getApplicationContext());
                // A menu list is written to preferences only when it is longer than one character.
                if (owner.menuIds.length() > 1) {
                    appPreferences.setMenuIds(owner.menuIds);
                }
                if (owner.menuTexts.length() > 1) {
                    appPreferences.setMenuTexts(owner.menuTexts);
                }
                if (owner.sessionId.length() > 1) {
                    appPreferences.setSessionId(owner.sessionId);
                }
                // Moves on to the Utilities screen and finishes this one, so Back does not return
                // to the refresh form.
                Intent intent = new Intent(owner.getApplicationContext(), Utilities.class);
                owner.startActivity(intent);
                owner.finish();
            } else {
                owner.showAlert(owner.getString(R.string.net_error),
                        owner.getString(R.string.net_error_message));
            }
        }
    }
}
