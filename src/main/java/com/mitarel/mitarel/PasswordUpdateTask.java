/*
 * Sends one account-update request for MyPassword and applies the reply. onPreExecute marks the
 * activity busy, records the last known GPS or network location and shows a non-cancelable
 * progress dialog. doInBackground issues an HTTP GET with the first parameter as the c query value
 * and stores the first line of a 200 reply in activity.response. onPostExecute clears busy and
 * dismisses the dialog; if no error was recorded, it decrypts the reply with appKey, splits it
 * into name:value pairs and acts on STATUS.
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

class PasswordUpdateTask extends AsyncTask<String, String, Void> {
    /**
     * This is set only when the request fails, and a non-null value makes handleResult show the
     * alert instead of parsing the reply.
     */
    private String errorMessage;
    final MyPassword activity;
    private ProgressDialog progressDialog;

    PasswordUpdateTask(MyPassword activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.errorMessage = null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.busy = true;
        this.activity.networkLocation = this.activity.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        this.activity.gpsLocation = this.activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is preferred over network, and if both are null, latitude and longitude keep their
        // earlier values.
        if (this.activity.gpsLocation != null) {
            this.activity.latitude = this.activity.gpsLocation.getLatitude();
            this.activity.longitude = this.activity.gpsLocation.getLongitude();
        } else if (this.activity.networkLocation != null) {
            this.activity.latitude = this.activity.networkLocation.getLatitude();
            this.activity.longitude = this.activity.networkLocation.getLongitude();
        }
        // The two messages differ only by a trailing dot, which shows whether a nonzero coordinate
        // pair was available.
        if ((this.activity.latitude != 0.0D) && (this.activity.longitude != 0.0D)) {
            this.progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
        } else {
            this.progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    protected Void sendRequest(String... params) {
        // Only params[0] is sent, which gives serviceUrl?c= followed by its encoded form.
        String encoded = MyPassword.urlEncode(params[0]);
        String url = MyPassword.serviceUrl + "?" + "c=" + encoded;
        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Both the connect and read timeouts are 20000 ms, that is, 20 seconds.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the body is kept, so any further lines are dropped.
                String line = reader.readLine();
                reader.close();
                this.activity.response = line;
            } else {
                // The content is closed before throwing, and the reason phrase becomes
                // errorMessage through the catch below.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (Exception exception) {
            // Any failure, including an invalid URI, ends here and leaves activity.response at its
            // previous value.
            this.errorMessage = exception.getMessage();
        } finally {
            if (httpClient != null) {
                // The connection manager is shut down in finally, so this runs on success and
                // failure alike.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    protected void handleResult(Void result) {
        this.activity.busy = false;
        this.progressDialog.dismiss();
        if (this.errorMessage != null) {
            new AlertDialog.Builder(this.activity).setTitle("Alert")
                    .setMessage(this.activity.alertMessage)
                    .setPositiveButton("Ok", new AlertDismissListener(this))
                    .create().show();
        } else {
            // The reply is decrypted in place, so activity.response holds the decrypted text from
            // here on.
            this.activity.response = this.activity.decrypt(this.activity.response, this.activity.appKey);
            String[] postArray = this.activity.response.split(":");
            String stripped = this.activity.response;
            // The pair arrays are sized from the colon split; for example, "STATUS:000:MSG:ok"
            // gives 4 parts and 2 slots.
            String[] nameArray = new String[postArray.length / 2];
            String[] valueArray = new String[postArray.length / 2];
            String name;
            int index;
            String value;
            // The response is a colon-separated list of name:value pairs
            try {
                index = 0;
                // Each pass cuts a name up to the next colon and a value up to the following colon
                // or the end; for example, "STATUS:000:MSG:ok" yields STATUS=000, then MSG=ok. Any
                // exception ends parsing, keeping the pairs stored so far and leaving later slots
                // null.
                while (stripped.length() > 0) {
                    int location = stripped.indexOf(':');
                    name = stripped.substring(0, location);
                    location++;
                    stripped = stripped.substring(location);
                    location = stripped.indexOf(':');
                    if (location < 0) {
                        value = stripped;
                        stripped = "";
                    } else {
                        value = stripped.substring(0, location);
                        location++;
                        stripped = stripped.substring(location);
                    }
                    nameArray[index] = name;
                    valueArray[index] = value;
                    index++;
                }
            } catch (Exception exception) {
            }
            // The result is compared with equals, so lookup must return a non-null string here.
            String status = this.activity.session.lookup(nameArray, valueArray, "STATUS");
            // On "000" the submitted ID, full name, new password and email are saved to the
            // session, so the next old-password check compares against the new value.
            if (status.equals("000")) {
                this.activity.showToast("Successful");
                AppPreferences session = this.activity.session;
                session.setMyId(this.activity.userIdEdit.getText().toString());
                session.setMyName(this.activity.firstNameEdit.getText().toString() + " " + this.activity.lastNameEdit.getText().toString());
                session.setPass(this.activity.newPasswordEdit.getText().toString());
                session.setEmail(this.activity.emailEdit.getText().toString());
                return;
            } else if (status.equals("091")) {
                this.activity.showToast("Unsuccessful");
                return;
            } else {
                this.activity.showAlert(this.activity.getString(R.string.net_error), this.activity.getString(R.string.net_error_message));
            }
        }
    }
}
