/*
 * Runs one GET for Elma off the UI thread. It shares two fields with Elma: loadingFlag and
 * utilityResponse. onPreExecute raises the flag and clears the response, doInBackground fills the
 * response in, and onPostExecute lowers the flag and calls processUtilityResponse. Because the
 * response is cleared first, a failed request leaves it empty rather than holding an older reply.
 */
package com.mitarel.mitarel;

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

/**
 * Sends one Elma request to the stored Elma URL; the first reply line goes to
 * elma.utilityResponse ("" on failure) and Elma handles it in processUtilityResponse.
 */
class UtilitiesQueryTask extends AsyncTask<String, Void, Void>
{
    final Elma elma;

    UtilitiesQueryTask(Elma elma)
    {
        this.elma = elma;
    }

    @Override
    protected void onPreExecute()
    {
        elma.loadingFlag = true;
        elma.utilityResponse = "";
    }

    @Override
    protected Void doInBackground(String... params)
    {
        // Only params[0] is used. It is encoded and sent as the c query parameter.
        String url = elma.prefs.getElmaUrl() + "?c=" + Elma.urlEncode(params[0]);
        elma.debugLog("utilitiesURL-" + url);
        HttpClient client = null;
        try
        {
            BasicHttpParams httpParams = new BasicHttpParams();
            // The limit is 20000 ms for connecting and for each socket read, so a silent server
            // ends up in the catch after at most 20 seconds per wait.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            client = new DefaultHttpClient(httpParams);
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK)
            {
                // The body is closed before throwing so the connection can be released. The reason
                // phrase then becomes the logged error.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            // Only the first line of the body is kept. An empty body makes readLine return null,
            // which is stored as "".
            String line = reader.readLine();
            reader.close();
            elma.utilityResponse = line == null ? "" : line;
        }
        catch (Exception e)
        {
            elma.debugLog("utilitiesError-" + e);
        }
        finally
        {
            if (client != null)
            {
                // The client is shut down in finally, whether the request succeeded or threw.
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        elma.loadingFlag = false;
        elma.processUtilityResponse();
    }
}

