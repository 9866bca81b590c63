/*
 * Runs the background request that logs the user in, fetches branch and menu data, and then routes
 * to the login screen. onPreExecute reads a last known location and shows a progress dialog.
 * doInBackground sends the encoded command as a GET and stores the first response line in the
 * activity's pendingValue. onPostExecute decrypts and parses that line, saves the non-empty fields
 * to AppPreferences, and starts Reg2_Login, or hands over to LogoFetchTask first when the login
 * image URL differs from the stored one. The phases share state only through activity fields and
 * errorMessage, so they depend on this order.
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

class LoginFetchTask extends AsyncTask<String, Void, Void> {
    final Reg2_Login_GetBranches activity;
    /**
     * Set by any caught network or URI failure in fetchLoginData. A non-null value makes
     * handleLoginResult show the network error dialog and skip parsing.
     */
    private String errorMessage = null;
    /**
     * Created with the activity as its context, shown in onPreExecute and dismissed in
     * handleLoginResult. Its dismiss listener cancels this task.
     */
    private ProgressDialog progressDialog;

    LoginFetchTask(Reg2_Login_GetBranches activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    /**
     * Runs on the worker thread. The first argument is URL-encoded and appended to
     * serverUrlOverride as the c parameter, and only the first line of a 200 response is kept. It
     * always returns null and reports success or failure through pendingValue and errorMessage.
     */
    protected Void fetchLoginData(String... urls) {
        String query = Reg2_Login_GetBranches.encodeUrl(urls[0]);
        String fullUrl = activity.serverUrlOverride + "?c=" + query;
        Log.d("urlcommandgetmenu", "-" + fullUrl);
        activity.logDebug("urlcommandgetmenuids-" + fullUrl);

        HttpClient client = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            // Connect and read timeouts are both 20 seconds. A connect timeout arrives as
            // ConnectTimeoutException and a read timeout as an IOException.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);

            client = new DefaultHttpClient(httpParams);
            HttpGet request = new HttpGet();
            request.setURI(new URI(fullUrl));
            HttpResponse response = client.execute(request);

            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            // Any status other than 200 closes the body stream and becomes an IOException carrying
            // the reason phrase, so it follows the same error path as a failed read.
            if (statusCode != HttpStatus.SC_OK) {
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }

            // readLine stops at the first line break, so the whole payload has to arrive on one
            // line. An empty body gives null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = reader.readLine();
            reader.close();
            activity.pendingValue = line;

        } catch (ConnectTimeoutException e) {
            errorMessage = e.getMessage();
        } catch (URISyntaxException e) {
            errorMessage = e.getMessage();
        } catch (IllegalStateException e) {
            errorMessage = e.getMessage();
        } catch (IOException e) {
            errorMessage = e.getMessage();
            // On Gingerbread and earlier the task is also cancelled. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so handleLoginResult does not run for that
            // request.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                cancel(true);
            }
        } finally {
            // The connection manager is shut down on every path, including failures that happen
            // after the client was built, so its connections are released.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread with the outcome of fetchLoginData. The error check comes before
     * decryptPayload, so a failed request never reaches the parser.
     */
    protected void handleLoginResult(Void v) {
        // debugMode is set in onPreExecute and cleared here, bracketing the request.
        activity.debugMode = false;
        progressDialog.dismiss();

        if (errorMessage != null) {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
            return;
        }

        // pendingValue is replaced in place by its decrypted text, which both the split and the
        // loop below read.
        activity.pendingValue = activity.decryptPayload(activity.pendingValue, activity.encryptionKey);
        String[] pairs = activity.pendingValue.split(":");
        String remaining = activity.pendingValue;

        // Both arrays get parts/2 slots. For example, A:1:B:2 splits into four parts, giving two
        // slots, and the loop fills keys A and B with values 1 and 2. With an odd count such as
        // A:1:B there is only one slot, so writing the second key throws, and the catch ends
        // parsing with the first pair kept.
        String[] keys = new String[(pairs.length / 2)];
        String[] values = new String[(pairs.length / 2)];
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

        // Each field is looked up by key name in the pairs parsed above. The value under EX is
        // kept as publicKey, and BRANCHES, publicKey and the URLs are forwarded to Reg2_Login
        // below.
        activity.loginImageUrl = activity.session.lookup(keys, values, "LOGINIMAGE");
        activity.secondCustomerId = activity.session.lookup(keys, values, "CUSTOMERID");
        activity.mobileNumber = activity.session.lookup(keys, values, "MOBILENUMBER");
        activity.coreWebUrl = activity.session.lookup(keys, values, "COREWEBURL");
        activity.merchantLogoUrl = activity.session.lookup(keys, values, "MERCHANTLOGO");
        activity.sessionId = activity.session.lookup(keys, values, "SESSIONID");
        activity.branches = activity.session.lookup(keys, values, "BRANCHES");
        activity.menuIds = activity.session.lookup(keys, values, "MENUIDS");
        activity.menuTexts = activity.session.lookup(keys, values, "MENUTEXTS");
        activity.publicKey = activity.session.lookup(keys, values, "EX");

        // A session ID longer than two characters is the success test. Anything shorter leads to
        // the network error dialog, even when other fields came back.
        if (activity.sessionId.length() > 2) {
            AppPreferences prefs = new AppPreferences(activity.getApplicationContext());
            Intent intent;

            // Each preference is written only when the server sent a value longer than one
            // character, so a missing field leaves the previously stored value in place.
            if (activity.mobileNumber.length() > 1) {
                prefs.setMyMobileNumber(activity.mobileNumber);
            }
            if (activity.secondCustomerId.length() > 1) {
                prefs.setSecondCustomerId(activity.secondCustomerId);
            }
            if (activity.menuIds.length() > 1) {
                prefs.setMenuIds(activity.menuIds);
            }
            if (activity.menuTexts.length() > 1) {
                prefs.setMenuTexts(activity.menuTexts);
            }
            // The core web URL is the one field handled in both directions. A value longer than
            // three characters is stored; otherwise the stored value replaces the short one, so
            // navigation still gets a URL.
            if (activity.coreWebUrl.length() > 3) {
                prefs.setElmaUrl(activity.coreWebUrl);
            } else {
                activity.coreWebUrl = prefs.getElmaUrl();
            }
            if (activity.sessionId.length() > 1) {
                prefs.setSessionId(activity.sessionId);
            }
            if (activity.publicKey.length() > 1) {
                prefs.setEx(activity.publicKey);
            }

            // When a login image URL is present and matches the stored one, the download is
            // skipped and Reg2_Login opens directly. A different URL starts LogoFetchTask, which
            // opens Reg2_Login and finishes the activity itself, so finish is not called here in
            // that case.
            if (activity.loginImageUrl.length() > 1) {
                if (prefs.getLoginImageUrl().equals(activity.loginImageUrl)) {
                    intent = new Intent(activity.getApplicationContext(), Reg2_Login.class);
                    // These extra keys are the same in every path that opens Reg2_Login, here and
                    // in LogoFetchTask.
                    intent.putExtra("spinneritems", activity.branches);
                    intent.putExtra("publickey", activity.publicKey);
                    intent.putExtra("coreweburl", activity.coreWebUrl);
                    intent.putExtra("MerchantLogoUrl", activity.merchantLogoUrl);
                    activity.startActivity(intent);
                    // Finishing right after startActivity removes this screen from the back stack,
                    // so pressing back from Reg2_Login does not return here.
                    activity.finish();
                } else {
                    new LogoFetchTask(activity).execute(activity.loginImageUrl);
                }
            } else {
                intent = new Intent(activity.getApplicationContext(), Reg2_Login.class);
                intent.putExtra("spinneritems", activity.branches);
                intent.putExtra("publickey", activity.publicKey);
                // Without a login image value, the server URL override is passed as the core web
                // URL instead of coreWebUrl.
                intent.putExtra("coreweburl", activity.serverUrlOverride);
                intent.putExtra("MerchantLogoUrl", activity.merchantLogoUrl);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }

    /**
     * doInBackground and onPostExecute only delegate, so the real work is in fetchLoginData and
     * handleLoginResult.
     */
    @Override
    protected Void doInBackground(String... objects) {
        return fetchLoginData(objects);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleLoginResult(aVoid);
    }

    /**
     * Runs on the UI thread before the request. A GPS fix is preferred over a network fix; with
     * neither, latitude and longitude keep whatever values the activity already held.
     */
    @Override
    protected void onPreExecute() {
        try {
            activity.debugMode = true;
            activity.networkLocation = activity.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            activity.gpsLocation = activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (activity.gpsLocation != null) {
                activity.latitude = activity.gpsLocation.getLatitude();
                activity.longitude = activity.gpsLocation.getLongitude();
            } else if (activity.networkLocation != null) {
                activity.latitude = activity.networkLocation.getLatitude();
                activity.longitude = activity.networkLocation.getLongitude();
            }
            // The only difference is the number of trailing dots: one when both coordinates are
            // non-zero, two otherwise. A fix lying exactly on the equator or the prime meridian
            // therefore counts as missing.
            if (activity.latitude != 0.0 && activity.longitude != 0.0) {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
            } else {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            }
            // Touches outside the dialog do not close it, but any dismissal, including back,
            // cancels the task through LoginFetchDismissListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new LoginFetchDismissListener(this));
            progressDialog.show();
        } catch (Exception e) {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }
}
