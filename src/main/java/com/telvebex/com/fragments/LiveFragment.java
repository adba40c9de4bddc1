/*
 * Shows the latest readings for one buoy as a column of text rows, one row per available
 * measurement. When the view is made, a GetBuoyData fetch runs, and its onPostExecute passes the
 * text to createBuoyData. That method finds the line for this buoy, reads fixed columns, converts
 * units by the MyPrefs settings and calls createItem for each value. createItem adds a formatted
 * row and a divider to llDetailsContent and hides the no-data text. A pull-to-refresh starts image
 * downloads and asks the parent DetailFragment to reload, and onDestroyView cancels the fetch.
 */
package com.telvebex.com.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvebex.com.R;
import com.telvebex.com.api.GetBuoyData;
import com.telvebex.com.api.GetWeatherImage;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.GetDirectionFromDegree;
import com.telvebex.com.support.MyDateTime;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.support.MyUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Used to display the real time "Live" data for the particular buoy location like:
 *   wind speed, wind direction, gust, pressure, visibility, water temp, etc.
 */
public class LiveFragment extends BaseChildFragment {

    /**
     * Tag for the Log call made when a refresh starts.
     */
    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();
    private BuoyModel mData;
    private TextView tvNoDataToDisplay;
    private LinearLayout llDetailsContent;
    /**
     * Kept so onDestroyView can cancel the fetch.
     */
    private GetBuoyData mTask;

    public LiveFragment() {
        //default constructor
    }

    /**
     * Stores the buoy as a Serializable argument under the key "buoy", which onViewCreated reads
     * back.
     */
    public static LiveFragment newInstance(BuoyModel item) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("buoy", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        // The buoy is kept in the arguments, so a fragment the system recreates still has it.
        mData = (BuoyModel) getArguments().getSerializable("buoy");
        llDetailsContent = view.findViewById(R.id.llDetailsContent);
        tvNoDataToDisplay = view.findViewById(R.id.tvNoDataToDisplay);
        // Hidden while the fetch runs; createBuoyData shows it, and the first row added hides it
        // again.
        tvNoDataToDisplay.setVisibility(View.GONE);
        // The anonymous subclass ties the fetch result to this fragment: super.onPostExecute runs
        // first, then the response is checked and parsed.
        mTask = new GetBuoyData(getContext()) {
            @Override
            protected void onPostExecute(String dataFromApi) {
                super.onPostExecute(dataFromApi);
                String data;
                // A response containing DOCTYPE, as an HTML page would, is replaced by a message.
                // That text is then parsed like any other, and unless a line of it begins with the
                // buoy index, no row is added and the no-data text stays.
                if (dataFromApi != null && !dataFromApi.equals("") && dataFromApi.contains("DOCTYPE")) {
                    data = "No data is available. Please try later.";
                } else {
                    data = dataFromApi;
                }
                createBuoyData(data);
            }
        };
        mTask.execute();
        final SwipeRefreshLayout swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(LOG_TAG, "------------------------------------- swiped");
                //get buoy images
                String resources = getString(R.string.image_urls);
                // Splits the comma-separated resource and drops the spaces around each comma, so
                // "a , b,c" gives [a, b, c]. Each entry is downloaded by its own GetWeatherImage
                // task, which also receives the entry's position.
                List<String> items = Arrays.asList(resources.split("\\s*,\\s*"));
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        String itemStr = items.get(i);
                        GetWeatherImage getImageTask = new GetWeatherImage(getContext(), i);
                        getImageTask.execute(itemStr);
                    }
                }
                //update view after the swiped and data is refreshed
                DetailFragment parentFragment = (DetailFragment) getParentFragment();
                // Requires this fragment to be a child of DetailFragment, since any other parent
                // fails the cast above. The spinner stops at once without waiting for the image
                // tasks, and this fragment's own fetch is not rerun here.
                parentFragment.initAndSetData();
                swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels the fetch when the view goes away, because its onPostExecute writes into this
        // view's widgets.
        super.onDestroyView();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    /**
     * Create the buoy data list.
     *
     * @param dataFromApi real time buoy weather data
     */
    private void createBuoyData(String dataFromApi) {
        // Shown first, so input that returns early below, such as null, an empty string or the
        // text "null", leaves the no-data message on screen.
        tvNoDataToDisplay.setVisibility(View.VISIBLE);
        if (dataFromApi == null || dataFromApi.equals("") || dataFromApi.equals("null")) return;
        // The platform line separator, "\n" on Android, splits the response into records.
        String lineSeparator = System.getProperty("line.separator");
        if (lineSeparator != null) {
            String[] detailsDataArray = dataFromApi.split(lineSeparator);
            if (detailsDataArray != null && detailsDataArray.length > 0) {
                for (String item: detailsDataArray) {
                    // Takes the first line that begins with the buoy index and stops there,
                    // whether or not that line's fields are used.
                    if (item.startsWith(mData.getBuoyIndex())) {
                        // Splits on runs of whitespace that contain a space, so "A  B C" gives [A,
                        // B, C], and each value is then read by its fixed column position.
                        List<String> itemsList = Arrays.asList(item.split("\\s* \\s*"));
                        int count = itemsList.size();
                        // More than 21 fields guarantees that index 21, the last one read, exists;
                        // shorter lines add no rows.
                        if (count > 21) {
                            // Any exception in the block below, from a helper or a lookup, ends
                            // the remaining rows; rows already added stay.
                            try {
                                String year = itemsList.get(3);
                                String month = itemsList.get(4);
                                String day = itemsList.get(5);
                                String hour = itemsList.get(6);
                                String minute = itemsList.get(7);
                                String wdir = itemsList.get(8);    //wind direction
                                String wspd = itemsList.get(9);    //wind speed
                                String gst = itemsList.get(10);    //gust speed
                                String wvht = itemsList.get(11);    // Significant wave height
                                String dpd = itemsList.get(12);    //dominant wave period
                                String apd = itemsList.get(13);    //average wave period
                                String mwd = itemsList.get(14);    //dominant wave direction
                                String pres = itemsList.get(15);   //atmospheric pressure
                                String wtmp = itemsList.get(18);   //Water temperature
                                String dewp = itemsList.get(19);   //dew point
                                String vis = itemsList.get(20);   //Visibility
                                String tide = itemsList.get(21);   //tides
                                // A field equal to MM is skipped, so its row is never added. With
                                // the speed setting on, metres per second are multiplied by
                                // 1.94384, so 5 becomes 9.7192 knots before MyUtils formats it.
                                if (!wspd.equals("MM")) {
                                    String wspdStr = "";
                                    if (MyPrefs.getSpeed(getContext())) {
                                        try {
                                            double val = Double.parseDouble(wspd) * 1.94384;
                                            wspdStr = "Wind speed: <b>" + MyUtils.doubleToStringNoSeparator(val) + " knots</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        wspdStr = "Wind speed: <b>" + wspd + " m/sec</b>";
                                    }
                                    // If parsing failed above, wspdStr is still empty and an empty
                                    // row is added.
                                    createItem(wspdStr);
                                }
                                if (!wdir.equals("MM")) {
                                    // The degrees value is shown with the degree sign and the text
                                    // GetDirectionFromDegree returns for it.
                                    String wdirStr = "Wind direction: <b>" + wdir + "\u00b0 " + GetDirectionFromDegree.getDirection(wdir) + "</b>";
                                    createItem(wdirStr);
                                }
                                if (!gst.equals("MM")) {
                                    String gstStr = "";
                                    // Same conversion as wind speed: a gust of 10 m/sec gives
                                    // 19.4384 knots.
                                    if (MyPrefs.getSpeed(getContext())) {
                                        try {
                                            double val = Double.parseDouble(gst) * 1.94384;
                                            gstStr = "Gust speed: <b>" + MyUtils.doubleToStringNoSeparator(val) + " knots</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        gstStr = "Gust speed: <b>" + gst + " m/sec</b>";
                                    }
                                    createItem(gstStr);
                                }
                                // Pressure is shown as given, in hPa, with no unit setting.
                                if (!pres.equals("MM")) {
                                    String presStr = "Pressure: <b>" + pres + " hPa</b>";
                                    createItem(presStr);
                                }
                                // With the distance setting on, the value is shown unchanged in
                                // miles; otherwise it is multiplied by 1.852, so 10 becomes 18.52
                                // km.
                                if (!vis.equals("MM")) {
                                    String visStr = "";
                                    if (MyPrefs.getDistance(getContext())) {
                                        visStr = "Visibility: <b>" + vis + " miles</b>";
                                    } else {
                                        try {
                                            double val = Double.parseDouble(vis) * 1.852;
                                            visStr = "Visibility: <b>" + MyUtils.doubleToStringNoSeparator(val) + " km</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    createItem(visStr);
                                }
                                if (!wtmp.equals("MM")) {
                                    String wtmpStr = "";
                                    // With the temperature setting on, Celsius becomes Fahrenheit
                                    // as value × 1.8 + 32, so 20 gives 68.
                                    if (MyPrefs.getTemperature(getContext())) {
                                        try {
                                            double val = Double.parseDouble(wtmp) * 1.8 + 32.0;
                                            wtmpStr = "Water temp: <b>" + MyUtils.doubleToStringNoSeparator(val) + " \u00b0F</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        wtmpStr = "Water temp: <b>" + wtmp + " \u00b0C</b>";
                                    }
                                    createItem(wtmpStr);
                                }
                                if (!dewp.equals("MM")) {
                                    String dewpStr = "";
                                    // Same conversion as water temperature: a dew point of 10
                                    // gives 50.
                                    if (MyPrefs.getTemperature(getContext())) {
                                        try {
                                            double val = Double.parseDouble(dewp) * 1.8 + 32.0;
                                            dewpStr = "Dew temp: <b>" + MyUtils.doubleToStringNoSeparator(val) + " \u00b0F</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        dewpStr = "Dew point: <b>" + dewp + " \u00b0C</b>";
                                    }
                                    createItem(dewpStr);
                                }
                                if (!wvht.equals("MM")) {
                                    String wvhtStr = "";
                                    // With the distance setting on, metres are multiplied by
                                    // 3.28084, so 2 m becomes 6.56168 ft.
                                    if (MyPrefs.getDistance(getContext())) {
                                        try {
                                            double val = Double.parseDouble(wvht) * 3.28084;
                                            wvhtStr = "Significant wave height: <b>" + MyUtils.doubleToStringNoSeparator(val) + " ft</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        wvhtStr = "Significant wave height: <b>" + wvht + " m</b>";
                                    }
                                    createItem(wvhtStr);
                                }
                                // The two wave periods and the wave direction are shown as given,
                                // with no unit setting applied.
                                if (!dpd.equals("MM")) {
                                    String dpdStr = "Dominant wave period: <b>" + dpd + " sec</b>";
                                    createItem(dpdStr);
                                }
                                if (!apd.equals("MM")) {
                                    String apdStr = "Average wave period: <b>" + apd + " sec</b>";
                                    createItem(apdStr);
                                }
                                if (!mwd.equals("MM")) {
                                    String mwdStr = "Dominant wave direction: <b>" + mwd + "\u00b0</b>";
                                    createItem(mwdStr);
                                }
                                if (!tide.equals("MM")) {
                                    String tideStr = "";
                                    // Here the setting works the other way round: on shows the
                                    // value unchanged as feet, and off divides by 3.28084, so
                                    // 6.56168 becomes 2 m.
                                    if (MyPrefs.getDistance(getContext())) {
                                        tideStr = "Water level: <b>" + tide + " ft</b>";
                                    } else {
                                        try {
                                            double val = Double.parseDouble(tide) / 3.28084;
                                            tideStr = "Water level: <b>" + MyUtils.doubleToStringNoSeparator(val) + " m</b>";
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    createItem(tideStr);
                                }
                                // The date and time columns are joined as year-month-day
                                // hour:minute:00 for MyDateTime; an empty result adds no row.
                                String observation = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                                String observationTime = MyDateTime.get_local_dd_MM_yyyy_HH_mm(observation);
                                if (!observationTime.isEmpty()) {
                                    String observationTimeStr = "Observation time: <b>" + observationTime + "</b>";
                                    createItem(observationTimeStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //stop here, because we already found the record
                        break;
                    }
                }
            }
        }
    }

    /**
     * Create a new list item and add it to the container for display.
     *
     * @param text to be displayed in a new list item
     */
    private void createItem(String text) {
        // Each call appends two children, a text row and a divider, and never removes earlier
        // ones; it also hides the no-data text.
        tvNoDataToDisplay.setVisibility(View.GONE);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins, the padding and the divider height are raw pixels; the text size of 18 is
        // in scaled pixels.
        int margin = 2;
        textViewParams.setMargins(0, 0, 0, margin);

        TextView tvItemText = new TextView(getContext());
        tvItemText.setLayoutParams(textViewParams);
        tvItemText.setPadding(0, 4, 0, 4);
        tvItemText.setTextSize(18);
        // The fromHtml form that takes a flag exists from API 24, and older versions use the
        // one-argument form; both render the bold tags in the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvItemText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvItemText.setText(Html.fromHtml(text));
        }
        llDetailsContent.addView(tvItemText);
        //divider below the item
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        // A TextView 2 pixels high, with the primary colour as its background, serves as the
        // divider line.
        TextView vDivider = new TextView(getContext());
        vDivider.setLayoutParams(dividerParams);
        vDivider.setBackgroundResource(R.color.colorPrimary);
        llDetailsContent.addView(vDivider);
    }
}
