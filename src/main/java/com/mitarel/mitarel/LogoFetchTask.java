/*
 * Downloads the login background image and then opens Reg2_Login; LoginFetchTask starts it when
 * the image URL differs from the stored one. fetchLogo requests the image with an i-prefixed
 * command, Base64-decodes the single response line into a bitmap for the activity, and caches the
 * encoded image and its URL in the session. handleLogoResult dismisses the progress dialog and
 * starts the next screen. Failures inside fetchLogo are swallowed, so the screen change happens
 * whether or not an image was obtained.
 */
package com.mitarel.mitarel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

class LogoFetchTask extends AsyncTask<String, Void, Void> {
    final Reg2_Login_GetBranches activity;
    private String errorMessage = null;
    private ProgressDialog progressDialog;

    LogoFetchTask(Reg2_Login_GetBranches activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    protected Void fetchLogo(String... urls) {
        String imageUrl = "";
        try {
            imageUrl = urls[0];
            // The request text is the encryption key, the image URL and a zero, each followed by a
            // colon, and it is also left in activity.encryptedRequest. For an image URL u, it is
            // the key followed by :u:0:.
            activity.encryptedRequest = activity.encryptionKey + ":" + imageUrl + ":" + Integer.toString(0) + ":";
            String query = Reg2_Login_GetBranches.encodeUrl(activity.encryptedRequest);
            // Unlike LoginFetchTask, the encoded query here is preceded by the letter i.
            String fullUrl = activity.serverUrlOverride + "?c=i" + query;

            HttpClient client = null;
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                // The connect timeout is 9 seconds and the read timeout 19 seconds, both shorter
                // than the 20 seconds the login request uses.
                HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
                HttpConnectionParams.setSoTimeout(httpParams, 19000);

                client = new DefaultHttpClient(httpParams);
                HttpGet request = new HttpGet();
                request.setURI(new URI(fullUrl));
                HttpResponse response = client.execute(request);

                StatusLine status = response.getStatusLine();
                int statusCode = status.getStatusCode();
                // A non-200 status closes the body and throws an IOException, which the handler
                // below absorbs, leaving nothing cached.
                if (statusCode != HttpStatus.SC_OK) {
                    response.getEntity().getContent().close();
                    throw new IOException(status.getReasonPhrase());
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = reader.readLine();
                reader.close();
                // The raw Base64 text overwrites pendingValue, which until now held the decrypted
                // login response stored by LoginFetchTask.
                activity.pendingValue = line;

                // Decoding, bitmap creation and caching run in order inside one catch-all. An
                // empty body (a null line) or a Base64 decoding failure throws before
                // setLoginImage and setLoginImageUrl, so nothing is cached in that case.
                try {
                    new Base64Codec();
                    byte[] decoded = Base64Codec.decode(activity.pendingValue.toCharArray());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    activity.backgroundDrawable = new BitmapDrawable(bitmap);
                    activity.session.setLoginImage(activity.pendingValue);
                    activity.session.setLoginImageUrl(imageUrl);
                } catch (Exception ignored) {
                }
            } catch (ConnectTimeoutException e) {
            } catch (IOException e) {
                e.getMessage();
            } catch (URISyntaxException e) {
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread only when the task was not cancelled. It clears debugMode, dismisses
     * the progress dialog, and opens Reg2_Login with the data LoginFetchTask left on the activity.
     */
    protected void handleLogoResult(Void v) {
        activity.debugMode = false;
        progressDialog.dismiss();
        if (errorMessage != null) {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), Reg2_Login.class);
            intent.putExtra("spinneritems", activity.branches);
            intent.putExtra("publickey", activity.publicKey);
            intent.putExtra("MerchantLogoUrl", activity.merchantLogoUrl);
            // Falls back to the stored URL when coreWebUrl has 3 characters or fewer.
            if (activity.coreWebUrl.length() > 3) {
                intent.putExtra("coreweburl", activity.coreWebUrl);
            } else {
                intent.putExtra("coreweburl", activity.session.getElmaUrl());
            }
            activity.startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack.
            activity.finish();
        }
    }

    @Override
    protected Void doInBackground(String... objects) {
        return fetchLogo(objects);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleLogoResult(aVoid);
    }

    @Override
    protected void onPreExecute() {
        try {
            activity.debugMode = true;
            // Only the two-dot message is used here, whereas LoginFetchTask varies the dots with
            // location.
            progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new LogoFetchDismissListener(this));
            progressDialog.show();
        } catch (Exception e) {
            activity.showErrorDialog(activity.getString(R.string.net_error),
                    activity.getString(R.string.net_error_message));
        }
    }
}
