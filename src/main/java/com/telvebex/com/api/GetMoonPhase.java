/*
 * Asks a moon phase service for a single phase record starting from today's date. On success it
 * stores an HTML-tagged description in MyGlobals.MOON_PHASE. No view is touched: other code reads
 * the global, which keeps its old value whenever the request or the parsing fails.
 */
package com.telvebex.com.api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.telvebex.com.support.MyGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoonPhase extends AsyncTask<String, Void, String> {
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();

    @Override
    protected String doInBackground(String... params) {
        //  date format MM/dd/yyyy
        Date date = Calendar.getInstance().getTime();
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, so the date
        // parameter is always in MM/dd/yyyy form.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        // nump=1 requests a single phase, and onPostExecute reads only the first element of the
        // returned array.
        String apiUrl = "http://api.usno.navy.mil/moon/phase?date=" + dateFormat.format(date) + "&nump=1";
        Log.e(LOG_TAG, "apiUrl: \n" + apiUrl);
        try {
            //--- connect to API URL and open stream
            URL api = new URL(apiUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) api.openConnection();
            //--- set params
            urlConnection.setReadTimeout(10000); // milliseconds
            // These 10-second limits are the shortest of all these requests, so a slow service
            // gives up sooner.
            urlConnection.setConnectTimeout(10000); // milliseconds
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
            // An error body is returned like data; below, it either fails JSON parsing or lacks
            // phasedata, so it changes nothing.
            return response.toString().trim();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null && !response.equals("")) {
            try {
                JSONObject json = new JSONObject(response);
                // optJSONArray returns null instead of throwing when phasedata is absent or is not
                // an array, so such a reply is quietly ignored.
                if (json.optJSONArray("phasedata") != null) {
                    JSONArray phaseDataArray = json.getJSONArray("phasedata");
                    if (phaseDataArray.length() > 0) {
                        JSONObject phaseData = phaseDataArray.getJSONObject(0);
                        // Phase "Full Moon" on day D gives "Moon phase: <b>Full Moon on D</b>". A
                        // missing phase or date key throws, which leaves the old value in place.
                        MyGlobals.MOON_PHASE = "Moon phase: <b>" + phaseData.getString("phase") + " on " + phaseData.getString("date") + "</b>";
                    }
                }
            }
            catch (JSONException e) {
                // This also catches a body that is not JSON, since the JSONObject constructor
                // throws JSONException for it.
                e.printStackTrace();
            }
        }
    }
}
