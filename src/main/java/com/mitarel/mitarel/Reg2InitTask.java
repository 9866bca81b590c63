/*
 * Fetches merchant logo data for Reg2_Login in the background. The logo URL passed as the first
 * parameter is combined with the activity's encryptionKey into activity.lastMessage, encoded, and
 * sent in one HTTP GET whose query value starts with an extra i. The first line of a 200 reply is
 * kept in activity.pendingMessage and handed to the session as the merchant logo, together with
 * its URL. Failures are swallowed silently, and onPostExecute only clears debugMode and dismisses
 * the dialog.
 */
package com.mitarel.mitarel;

import android.app.ProgressDialog;
import android.os.AsyncTask;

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

class Reg2InitTask extends AsyncTask<String, Void, Void> {
    private ProgressDialog progressDialog;
    final Reg2_Login activity;
    private String errorMessage;

    Reg2InitTask(Reg2_Login activity) {
        this.activity = activity;
        this.errorMessage = null;
        this.progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            String logoUrl = params[0];
            // For a logo URL of logo.png, the message is the key followed by ":logo.png:0:",
            // ending with a colon.
            activity.lastMessage = activity.encryptionKey + ":" + logoUrl + ":" + Integer.toString(0) + ":";
            String encoded = Reg2_Login.encodeUrl(activity.lastMessage);
            // The c value is the encoded message with a leading i, unlike the login request, which
            // sends it bare.
            String url = activity.serverUrlOverride + "?c=i" + encoded;
            HttpClient httpClient = null;
            try {
                HttpParams httpParams = new BasicHttpParams();
                // These timeouts are shorter than the login request's: 9 000 ms to connect and 19
                // 000 ms waiting for data.
                int connTimeout = 9000;
                HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
                int socketTimeout = 19000;
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                httpClient = new DefaultHttpClient(httpParams);
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(url));
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine status = response.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent()));
                    String line = reader.readLine();
                    reader.close();
                    activity.pendingMessage = line;
                    // If setMerchantLogo throws, the error is ignored and the logo URL is not
                    // stored either.
                    try {
                        activity.session.setMerchantLogo(activity.pendingMessage);
                        activity.session.setMerchantLogoUrl(logoUrl);
                    } catch (Exception ex) {
                    }
                } else {
                    // The stream is closed and an IOException is thrown, which the handler just
                    // below drops.
                    response.getEntity().getContent().close();
                    throw new IOException(status.getReasonPhrase());
                }
            } catch (ConnectTimeoutException ex) {
            } catch (IOException ex) {
                ex.getMessage();
            } catch (URISyntaxException ex) {
            } finally {
                if (httpClient != null) {
                    // Each call builds its own client, and its connections are closed here whether
                    // or not the request worked.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Clears the same debugMode flag that Reg2LoginTask sets while a login runs.
        activity.debugMode = false;
        this.progressDialog.dismiss();
        if (errorMessage != null) {
        }
    }
}
