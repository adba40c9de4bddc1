/*
 * Fetches the text file of past readings for one buoy on a background thread, naming the file by
 * the buoy's index, and returns the body or null. Status handling, the check for a missing stream
 * and the line-by-line reading follow the same steps as GetBuoyData.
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

public class GetBuoyPastData extends AsyncTask<String, Void, String> {
    /**
     * Supplies only the index that names the file to fetch.
     */
    private BuoyModel mData;
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();


    public GetBuoyPastData(BuoyModel buoyModel, Context ctx) {
        mData = buoyModel;
    }


    @Override
    protected String doInBackground(String... params) {
        // The index goes straight into the file name: index 41002 gives .../sar2/41002_sar.txt.
        String apiUrl = "https://www.ndbc.noaa.gov/data/sar2/" + mData.getBuoyIndex() + "_sar.txt";
        Log.e(LOG_TAG, "connectToApiUrl: \n" + apiUrl);
        try {
            //--- connect to API URL and open stream
            URL api = new URL(apiUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) api.openConnection();
            //--- set params
            urlConnection.setReadTimeout(20000); // milliseconds
            urlConnection.setConnectTimeout(20000); // milliseconds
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
            // Any body is returned, including one sent with an error status; trimming removes the
            // trailing newline that the loop adds.
            return response.toString().trim();
        }
        catch (IOException e) {
            // Only I/O failures are caught, and they end in a null result.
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
