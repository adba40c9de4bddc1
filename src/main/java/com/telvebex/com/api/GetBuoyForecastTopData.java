/*
 * Requests the forecast for a buoy's coordinates from the weather.gov points forecast URL on a
 * background thread. It returns the raw response body, or null when connecting or reading fails.
 * The buoy model passed to the constructor supplies the latitude and longitude, and they are read
 * on the worker thread when the URL is built.
 */
package com.telvebex.com.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvebex.com.models.BuoyModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBuoyForecastTopData extends AsyncTask<String, Void, String> {
    /**
     * Set once in the constructor and read only to build the request URL.
     */
    private BuoyModel mData;
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();


    public GetBuoyForecastTopData(BuoyModel buoyModel, Context ctx) {
        mData = buoyModel;
    }

    @Override
    protected String doInBackground(String... params) {
        // The coordinates are joined with a comma exactly as they come from the model: latitude
        // 40.5 and longitude -70.2 give .../points/40.5,-70.2/forecast.
        String apiUrl = "https://api.weather.gov/points/" + mData.getBuoyLat() + "," + mData.getBuoyLng() + "/forecast";
        Log.e(LOG_TAG, "apiUrl: \n" + apiUrl);
        try {
            //--- connect to API URL and open stream
            URL api = new URL(apiUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) api.openConnection();
            //--- set params
            urlConnection.setReadTimeout(30000); // milliseconds
            urlConnection.setConnectTimeout(30000); // milliseconds
            urlConnection.setRequestMethod("GET");
            // Asks for a JSON reply, and the next line sends a browser-style user agent header
            // with the request.
            urlConnection.setRequestProperty("accept", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.133 Safari/537.36");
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
            // Any body that exists is returned, whatever the status; trimming removes the final
            // newline added by the read loop.
            return response.toString().trim();
        }
        catch (IOException e) {
            // Only I/O failures are caught, and they give null, for example after either 30-second
            // timeout runs out.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String dataFromApi) {
        if (dataFromApi != null && !dataFromApi.equals("")) {
            if (!dataFromApi.contains("DOCTYPE")) {

            }
        }
    }
}
