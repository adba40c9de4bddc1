/*
 * Downloads the latest observation text for all buoys in one request on a background thread. On
 * success the text is stored in MyGlobals.SELECTED_BUOY_DATA for other code to read. The body is
 * decoded as ISO-8859-1, and an HTML page that arrives in place of the data is replaced with a
 * fixed notice.
 */
package com.telvebex.com.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvebex.com.support.MyGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBuoyData extends AsyncTask<String, Void, String> {
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();


    public GetBuoyData(Context ctx) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        String apiUrl = "https://www.ndbc.noaa.gov/data/latest_obs/latest_obs.txt";
        Log.e(LOG_TAG, "connectToApiUrl: \n" + apiUrl);
        try {
            //--- connect to API URL and open stream
            URL api = new URL(apiUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) api.openConnection();
            //--- set params
            urlConnection.setReadTimeout(30000); // milliseconds
            urlConnection.setConnectTimeout(30000); // milliseconds
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            //--- establish connection
            int responseCode = urlConnection.getResponseCode();
            Log.e(LOG_TAG, "responseCode: " + responseCode + "; responseMessage: " + urlConnection.getResponseMessage());
            InputStream responseInputStream;
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                responseInputStream = urlConnection.getErrorStream();
            }
            else {
                responseInputStream = urlConnection.getInputStream();
            }
            // An error status may come with no body at all, and then there is no stream to read.
            if (responseInputStream == null) {
                urlConnection.disconnect();
                return null;
            }

            //--- get response data
            BufferedReader in = new BufferedReader(new InputStreamReader(responseInputStream, "ISO-8859-1"));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = in.readLine()) != null) {
                response.append(line).append("\n");
            }

            //--- disconnection
            in.close();
            responseInputStream.close();
            urlConnection.disconnect();
            // A body sent with an error status is also returned as if it were data; onPostExecute
            // filters such pages by looking for DOCTYPE.
            return response.toString().trim();
        }
        catch (IOException e) {
            // Only I/O failures are caught, which includes a timeout after the 30-second limits;
            // the null result leaves the stored data unchanged.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String dataFromApi) {
        if (dataFromApi != null && !dataFromApi.equals("")) {
            // A body containing DOCTYPE is treated as an HTML page and the notice is stored
            // instead. A null or empty result skips the assignment, so the previous buoy data
            // stays in place.
            MyGlobals.SELECTED_BUOY_DATA = !dataFromApi.contains("DOCTYPE") ? dataFromApi : "No data is available. Please try later.";
        }
    }
}
