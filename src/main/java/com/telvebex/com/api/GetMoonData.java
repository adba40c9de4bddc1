/*
 * Looks up the moon phase for a buoy's position and today's date from the solunar service and
 * shows it in a text view. doInBackground builds the URL from the buoy's coordinates, the local
 * date and the device's UTC offset, then returns the body or null. onPostExecute reads the
 * moonPhase field. It falls back to the n_a string when the response is missing, malformed or
 * failed, or when the field is absent.
 */
package com.telvebex.com.api;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.telvebex.com.R;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyDateTime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class GetMoonData extends AsyncTask<String, Void, String> {
    private final TextView tvMoon;
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();
    private BuoyModel mData;

    public GetMoonData(BuoyModel data, TextView tvMoon) {
        this.tvMoon = tvMoon;
        this.mData = data;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String today = MyDateTime.getToday_yyyyMMdd();
            Date now = new Date();
            // The offset is in whole hours and includes any daylight saving in force now. Integer
            // division truncates toward zero, so -18000000 ms gives -5, and a +5:30 zone (19800000
            // ms) gives 5.
            int timezoneOffset = TimeZone.getDefault().getOffset(now.getTime()) / 1000 / 60 / 60; // in hours

            // For example, coordinates 40.5 and -70.2 on day D in a UTC-5 zone give
            // .../solunar/40.5,-70.2,D,-5.
            String apiUrl ="https://api.solunar.org/solunar/" + mData.getBuoyLat() + "," + mData.getBuoyLng() + "," + today + "," + timezoneOffset;
            Log.e(LOG_TAG, "apiUrl: \n" + apiUrl);
            URL api = new URL(apiUrl);

            //--- connect to API URL and open stream
            HttpURLConnection urlConnection = (HttpURLConnection) api.openConnection();
            //--- set params
            urlConnection.setReadTimeout(30000); // milliseconds
            urlConnection.setConnectTimeout(30000); // milliseconds
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("accept", "application/json; charset=UTF-8");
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
            return response.toString().trim();
        }
        catch (Exception e) {
            // Every exception is caught here, including the NullPointerException from the reader
            // when an error status has no body, so the view still gets its fallback text.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String dataFromApi) {
        Log.e(LOG_TAG, "dataFromApi: \n" + dataFromApi);
        if (this.tvMoon != null) {
            // Only a body that starts with a brace is parsed; an error page or a null result goes
            // straight to n_a.
            if (dataFromApi != null && dataFromApi.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(dataFromApi);
                    // A missing key yields the empty default, which is shown as n_a, the same as a
                    // failed request.
                    String moonPhase = json.optString("moonPhase", "");

                    if (!moonPhase.isEmpty()) {
                        this.tvMoon.setText(moonPhase);
                    }
                    else {
                        this.tvMoon.setText(R.string.n_a);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    this.tvMoon.setText(R.string.n_a);
                }
            }
            else {
                tvMoon.setText(R.string.n_a);
            }
        }
    }
}
