/*
 * Fetches current weather for one buoy's coordinates from the OpenWeatherMap weather endpoint and
 * shows a matching icon in the activity's weather ImageView. doInBackground builds the query from
 * the BuoyModel given to the constructor, makes a GET request and returns the whole response body
 * as text, or null on an I/O failure. onPostExecute then runs on the main thread: it parses that
 * text as JSON, takes the "icon" code of the first "weather" entry, maps it to an index and the
 * index to a drawable. The Context must be the AppCompatActivity whose layout holds
 * R.id.ivWeatherIcon, because the view is looked up through it.
 */
package com.telvebex.com.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvebex.com.R;
import com.telvebex.com.models.BuoyModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenWeatherData extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    private final Context ctx;
    /**
     * Read only in doInBackground, for the latitude and longitude of the request.
     */
    private BuoyModel mData;

    public GetOpenWeatherData(BuoyModel buoyModel, Context mContext) {
        this.ctx = mContext;
        this.mData = buoyModel;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString;

        // Any arguments passed to execute are ignored; the coordinates come only from mData.
        urlString = "http://api.openweathermap.org/data/2.5/weather?lat=" + mData.getBuoyLat() +
                "&lon=" + mData.getBuoyLng() +
                "&appid=" + "YOUR_OPENWEATHER_API_KEY";

        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The connect wait and each read wait are limited separately, 20 * 1000 = 20,000 ms
            // apiece, and exceeding either throws an IOException that the catch below turns into
            // null.
            urlConnection.setReadTimeout(20 * 1000 /* milliseconds */);
            urlConnection.setConnectTimeout(20 * 1000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            // getResponseCode sends the request. Codes below 400 are read from the normal stream
            // and codes of 400 or more from the error stream, so an error body is still returned
            // as text.
            int responseCode = urlConnection.getResponseCode();
            Log.e(LOG_TAG, "responseCode: " + responseCode + "; responseMessage: " + urlConnection.getResponseMessage());

            InputStream inputStream;
            // get stream
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getInputStream();
            } else {
                inputStream = urlConnection.getErrorStream();
            }
            // An error status may come with no body at all, and then there is no stream to read.
            if (inputStream == null) {
                urlConnection.disconnect();
                return null;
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

            // An error body is returned as well. If it parses as JSON but has no "weather" array,
            // onPostExecute leaves the icon as it was.
            return response.trim();

        } catch (IOException e) {
            // Timeouts, connection failures and read errors all end here and return null, which
            // onPostExecute skips.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // A null or empty result leaves the current icon unchanged.
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // set the weather icon
                if (jsonObject.optJSONArray("weather") != null) {
                    JSONArray weatherJsonArray = jsonObject.getJSONArray("weather");
                    // Only the first entry of the array sets the icon; an empty array changes
                    // nothing.
                    if (weatherJsonArray.length() > 0) {
                        JSONObject weatherJsonObject = weatherJsonArray.getJSONObject(0);
                        // A missing "icon" key makes getString throw a JSONException, which the
                        // outer catch handles before the view is touched.
                        String icon = weatherJsonObject.getString("icon");
                        // If ctx is not an AppCompatActivity, this cast throws a
                        // ClassCastException, and neither catch in this method handles it.
                        ImageView iconImage = ((AppCompatActivity) ctx).findViewById(R.id.ivWeatherIcon);
                        try {
                            int iconIndex;
                            // The first step turns the code string into an index from 0 to 17 in
                            // the order listed, with -1 for any other string. The second switch
                            // then picks the drawable for that index.
                            switch (icon) {
                                case "01d":
                                    iconIndex = 0;
                                    break;
                                case "01n":
                                    iconIndex = 1;
                                    break;
                                case "02d":
                                    iconIndex = 2;
                                    break;
                                case "02n":
                                    iconIndex = 3;
                                    break;
                                case "03d":
                                    iconIndex = 4;
                                    break;
                                case "03n":
                                    iconIndex = 5;
                                    break;
                                case "04d":
                                    iconIndex = 6;
                                    break;
                                case "04n":
                                    iconIndex = 7;
                                    break;
                                case "09d":
                                    iconIndex = 8;
                                    break;
                                case "09n":
                                    iconIndex = 9;
                                    break;
                                case "10d":
                                    iconIndex = 10;
                                    break;
                                case "10n":
                                    iconIndex = 11;
                                    break;
                                case "11d":
                                    iconIndex = 12;
                                    break;
                                case "11n":
                                    iconIndex = 13;
                                    break;
                                case "13d":
                                    iconIndex = 14;
                                    break;
                                case "13n":
                                    iconIndex = 15;
                                    break;
                                case "50d":
                                    iconIndex = 16;
                                    break;
                                case "50n":
                                    iconIndex = 17;
                                    break;
                                default:
                                    iconIndex = -1;
                                    break;
                            }
                            // Only 01 and 02 have separate day and night drawables. Indexes 4 to
                            // 7, 8 to 13, 14 to 15 and 16 to 17 each share one image. For example,
                            // "10n" gives index 11, which falls in the 8 to 13 group and shows
                            // w_09d_09n_10d_10n_11d_11n.
                            switch (iconIndex) {
                                case 0:
                                    iconImage.setImageResource(R.drawable.w_01d);
                                    break;
                                case 1:
                                    iconImage.setImageResource(R.drawable.w_01n);
                                    break;
                                case 2:
                                    iconImage.setImageResource(R.drawable.w_02d);
                                    break;
                                case 3:
                                    iconImage.setImageResource(R.drawable.w_02n);
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    iconImage.setImageResource(R.drawable.w_03d_03n_04d_04n);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                    iconImage.setImageResource(R.drawable.w_09d_09n_10d_10n_11d_11n);
                                    break;
                                case 14:
                                case 15:
                                    iconImage.setImageResource(R.drawable.w_13d_13n);
                                    break;
                                case 16:
                                case 17:
                                    iconImage.setImageResource(R.drawable.w_50d_50n);
                                    break;
                                default:
                                    // An unrecognised code clears the ImageView instead of keeping
                                    // the previous icon.
                                    iconImage.setImageBitmap(null);
                                    break;
                            }
                        } catch (Exception e) {
                            // This also catches the NullPointerException raised when findViewById
                            // finds no ivWeatherIcon in the current layout.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                // Reached when the body is not valid JSON, such as a plain-text error page, or
                // when "icon" is missing.
                e.printStackTrace();
            }
        }
    }
}
