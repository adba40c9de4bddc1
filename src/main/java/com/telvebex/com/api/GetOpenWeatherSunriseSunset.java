/*
 * Requests current weather in metric units for one buoy's coordinates and uses only the "sys"
 * block's sunrise and sunset timestamps. doInBackground returns the raw response text, or null
 * after any exception. onPostExecute runs on the main thread and handles sunrise and sunset
 * separately. For each one it formats the time into a short HTML label, stores the label in a
 * static MyGlobals field, shows it in its TextView and saves it through MyPrefs under the buoy's
 * index.
 */
package com.telvebex.com.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenWeatherSunriseSunset extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    private final Context ctx;
    private BuoyModel mData;

    /**
     * Both views are written in onPostExecute, so they must still be part of the shown layout when
     * the request finishes.
     */
    private final TextView tvSunrise;
    private final TextView tvSunset;

    public GetOpenWeatherSunriseSunset(Context context, BuoyModel buoyModel, TextView tvAirTemp, TextView tvSunrise, TextView tvSunset) {
        this.ctx = context;
        this.tvSunrise =  tvSunrise;
        this.tvSunset =  tvSunset;
        mData =  buoyModel;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        // The query matches the one in GetOpenWeatherData except for the added units=metric
        // parameter.
        String urlString = "http://api.openweathermap.org/data/2.5/weather?lat=" + mData.getBuoyLat() +
                "&lon=" + mData.getBuoyLng() +
                "&units=metric&appid=" + "YOUR_OPENWEATHER_API_KEY";

        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(20 * 1000 /* milliseconds */);
            urlConnection.setConnectTimeout(20 * 1000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            int responseCode = urlConnection.getResponseCode();
            Log.e(LOG_TAG, "responseCode: " + responseCode + "; responseMessage: " + urlConnection.getResponseMessage());

            InputStream inputStream;
            // get stream
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getInputStream();
            } else {
                inputStream = urlConnection.getErrorStream();
            }

            // parse stream
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            String temp, response = "";
            while ((temp = bufferedReader.readLine()) != null) {
                response += temp + "\n";
            }
            bufferedReader.close();
            inputStream.close();
            urlConnection.disconnect();

            return response.trim();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    @Override
    protected void onPostExecute(String dataFromApi) {

        if (dataFromApi != null && !dataFromApi.equals("")) {

            try {

                JSONObject jsonObject = new JSONObject(dataFromApi);

                // optJSONObject returns null when "sys" is missing or is not an object, so the
                // response is ignored without an exception.
                if (jsonObject.optJSONObject("sys") != null) {

                    JSONObject sysJsonObject = jsonObject.getJSONObject("sys");

                    // Api Returns Unix timestamp(Seconds Since (01/01/1970) in UTC)
                    // we Need to convert it to milliseconds
                    if (sysJsonObject.has("sunrise")) {
                        long sunriseLong = sysJsonObject.getLong("sunrise");
                        // For example, a value of 1,000 seconds becomes 1,000,000 ms, the unit
                        // that Date expects.
                        long sunriseUtcMillis = sunriseLong * 1000;

                        // Create a DateFormatter object for displaying date in specified format.
                        SimpleDateFormat sdfSunriseDateTime = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);

                        // The formatted sunrise time.
                        MyGlobals.SUNRISE = "Sunrise: <b>" + sdfSunriseDateTime.format(new Date(sunriseUtcMillis)) + "</b>";
                        // fromHtml with a mode flag is used on API 24 and later, and the
                        // one-argument form on older versions; both render the <b> tags as bold.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvSunrise.setText( Html.fromHtml(MyGlobals.SUNRISE , Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvSunrise.setText(Html.fromHtml(MyGlobals.SUNRISE));
                        }
                        // Saved under the buoy's index, so each buoy keeps its own last sunrise
                        // label.
                        MyPrefs.setSunrise(ctx, mData.getBuoyIndex(), MyGlobals.SUNRISE);
                    Log.e(LOG_TAG, "--------------------- sunriseUtcMillis: "+(sunriseUtcMillis) );
                    Log.e(LOG_TAG, "--------------------- SUNRISE: "+(MyGlobals.SUNRISE) );
                    }

                    if (sysJsonObject.has("sunset")) {
                        // A non-numeric value makes getLong throw a JSONException, which skips
                        // sunset. A sunrise already applied stays in place.
                        long sunsetLong = sysJsonObject.getLong("sunset");
                        long sunsetUtcMillis = sunsetLong * 1000;

                        SimpleDateFormat sdfSunsetDateTime = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
                        //  The formatted sunset time.
                        MyGlobals.SUNSET = "Sunset :  <b>" + sdfSunsetDateTime.format(new Date(sunsetUtcMillis)) + "</b>";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvSunset.setText( Html.fromHtml(MyGlobals.SUNSET , Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvSunset.setText(Html.fromHtml(MyGlobals.SUNSET));
                        }
                        // Saved under the same buoy index as the sunrise label.
                        MyPrefs.setSunset(ctx, mData.getBuoyIndex(), MyGlobals.SUNSET);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
