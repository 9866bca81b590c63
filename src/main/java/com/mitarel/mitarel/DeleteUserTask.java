/*
 * Background request that deletes one user through the engine and reports the result on the
 * Setting_UserAccount screen. onPreExecute sets the activity's loading flag, stores the last known
 * location on it and shows a progress dialog that cannot be cancelled. doInBackground sends one
 * GET with the command as query parameter c and stores the first reply line in
 * userAccount.response. onPostExecute clears loading, dismisses the dialog, decrypts the reply and
 * acts on its STATUS. The steps hand data to one another through the activity's fields and
 * errorMessage.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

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

/**
 * Raw AsyncTask, so the overrides take Object and cast to the typed helpers below.
 */
class DeleteUserTask extends AsyncTask
{

    /**
     * handleResult takes the alert branch when this is non-null; doInBackground sets it to the
     * message of any exception it catches.
     */
    private String errorMessage;
    private ProgressDialog progressDialog;
    final Setting_UserAccount userAccount;

    /**
     * params[0] is the whole command, "mp" plus encrypted Base64, and it is escaped before it goes
     * into the query string.
     */
    protected Void sendDeleteUserRequest(String... params)
    {
        String encodedURL = Setting_UserAccount.encode(params[0]);
        String url = Setting_UserAccount.serverUrl+"?c="+encodedURL;
        Log.d("urledituser", "-" + url);
        HttpClient httpClient = null;
        try
        {
            HttpParams httpParams = new BasicHttpParams();
            // Connect and read timeouts are both 20000 ms, so an engine that does not answer fails
            // the task after about 20 seconds in either phase.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            if(statusLine.getStatusCode() == HttpStatus.SC_OK)
            {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                // Only the first line of the body is kept; any later lines are dropped.
                String line = bufferedReader.readLine();
                bufferedReader.close();
                userAccount.response = line;
                Log.d("returndata:", "-" + userAccount.response);

            }else{
                // Closing the content frees the connection before the status becomes an
                // IOException, which the catch below records.
                httpResponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (Exception e)
        {
            errorMessage = e.getMessage();
        } finally {
            if (httpClient != null) {
                // A new client is made for each request, and shutting down its manager frees its
                // connections on both the success and the failure path.
                httpClient.getConnectionManager().shutdown();
            }
        }
        // The result travels through fields, so null is returned.
        return null;
    }

    protected void handleResult(Void result)
    {
        // Runs on the UI thread, which is what allows the dialog and the activity's views to be
        // touched here.
        userAccount.loading = false;
        progressDialog.dismiss();

        if (errorMessage != null)
        {
            (new AlertDialog.Builder(userAccount)).setTitle("Alert").setMessage(userAccount.alertMessage).setPositiveButton("Ok", new DeleteUserAlertListener(this)).create().show();

        } else
        {

            // Per Crypto.decryptBase64, a reply that fails to decrypt falls back to plain Base64
            // and then to the raw text.
            userAccount.response = userAccount.decode(userAccount.response, userAccount.key);
            Log.d("ReturnedData:" +"Decrypted",""+ userAccount.response);
            String returnedData = userAccount.response;
            // Used only to size the arrays: n colon-separated parts give n/2 slots.
            String[] returnedStrings = userAccount.response.split(":");
            String[] keys = new String[returnedStrings.length / 2];
            String[] values = new String[returnedStrings.length / 2];
            int size = 0;

            // splits "key:value:key:value..." into the keys and values arrays
            try
            {
                String token = "";
                // Walks the reply one pair at a time. Example: "STATUS:000:MSG:Done" stores
                // STATUS=000 and then MSG=Done, and ends with an empty remainder. With an odd part
                // count such as "STATUS:000:MSG", the last key has no colon after it, so
                // substring(0, -1) throws and the catch keeps the pairs already stored.
                while (returnedData.length() > 0)
                {
                    int colon = returnedData.indexOf(':');
                    token = returnedData.substring(0, colon);
                    keys[size] = token;
                    returnedData = returnedData.substring(colon + 1);
                    colon = returnedData.indexOf(':');
                    if (colon < 0)
                    {
                        token = returnedData.substring(0);
                        returnedData = "";
                    } else
                    {
                        token = returnedData.substring(0, colon);
                        returnedData = returnedData.substring(colon + 1);
                    }
                    values[size] = token;
                    size++;
                }
            }
            catch(Exception e)
            { /* do nothing */ }

            // A missing STATUS key gives "", which falls through to the network error alert.
            String reply = userAccount.parser.lookup(keys, values, "STATUS");
            // Codes are compared as strings: 000 shows a success toast and reloads the list, 091
            // shows a failure toast, and any other value shows the network error alert.
            if(reply.equals("000"))
            {
                userAccount.showMessage("Successful");
                userAccount.reloadUsers();
                return;
            }
            if(reply.equals("091"))
            {
                userAccount.showMessage("Unsuccessful");
                return;
            } else
            {
                userAccount.showAlert(userAccount.getString(R.string.net_error), userAccount.getString(R.string.net_error_message));
                return;
            }
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return sendDeleteUserRequest((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((Void)result);
    }

    @Override
    protected void onPreExecute()
    {

        try{
            userAccount.loading = true;
            userAccount.networkLocation = userAccount.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            userAccount.gpsLocation = userAccount.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred over network; with neither fix, the coordinates keep whatever the
            // activity already held, which starts as 0.
            if (userAccount.gpsLocation != null) {
                userAccount.latitude = userAccount.gpsLocation.getLatitude();
                userAccount.longitude = userAccount.gpsLocation.getLongitude();
            }
            else if (userAccount.networkLocation != null) {
                userAccount.latitude = userAccount.networkLocation.getLatitude();
                userAccount.longitude = userAccount.networkLocation.getLongitude();
            }
            // A 0 in either coordinate counts as no fix; the two messages differ only in the
            // number of trailing dots.
            if((userAccount.latitude == 0D) || (userAccount.longitude == 0D))
            {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            } else
            {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait.");
            }
            // Cannot be cancelled, so it stays until handleResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch(Exception e)
        {
            userAccount.showAlert(userAccount.getString(R.string.net_error), userAccount.getString(R.string.net_error_message));
        }
    }

    DeleteUserTask(Setting_UserAccount account)
    {
        userAccount = account;
        errorMessage = null;
        // Built here with the activity as its context, on the thread that creates the task.
        progressDialog = new ProgressDialog(account);
    }
}
