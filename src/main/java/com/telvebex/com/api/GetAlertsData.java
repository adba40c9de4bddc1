/*
 * Downloads the national weather alert feed as XML on a background thread, stores it in
 * preferences, and rebuilds the shared MyGlobals.ALERTS_LIST from whatever copy was stored last.
 * onPreExecute shows the progress bar, and doInBackground returns the trimmed body or null.
 * onPostExecute cuts the feed header, saves the result, parses the stored copy and refreshes the
 * adapter. If a download fails, the list is still rebuilt from the previously saved copy. The
 * static entryFields list collects each entry's values in document order and is handed to
 * AlertModel.createItem at every closing entry tag.
 */
package com.telvebex.com.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.telvebex.com.R;
import com.telvebex.com.adapters.AlertsRvAdapter;
import com.telvebex.com.application.MyApplication;
import com.telvebex.com.models.AlertModel;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetAlertsData extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final AlertsRvAdapter alertsRvAdapter;
    private ProgressBar mProgressBar;
    /**
     * Static, so every instance shares it; it is only touched from onPostExecute on the main
     * thread, so two parses never run at once.
     */
    private static List<String> entryFields = new ArrayList<>();
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();

    public GetAlertsData(Activity activity, AlertsRvAdapter alertsRvAdapter) {
        this.activity = activity;
        this.alertsRvAdapter = alertsRvAdapter;
    }

    @Override
    protected void onPreExecute() {
        // Looked up in the activity layout on each run; if the layout has no such view, both the
        // show step and the hide step are skipped.
        mProgressBar = activity.findViewById(R.id.progress_bar);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String apiUrl = "https://alerts.weather.gov/cap/us.php?x=xml";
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
            // For 4xx and 5xx codes the body comes from the error stream; it is read but not
            // returned, so an error page is never saved over the stored alerts.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                responseInputStream = urlConnection.getErrorStream();
            }
            else {
                responseInputStream = urlConnection.getInputStream();
            }

            //--- get response data
            BufferedReader in = new BufferedReader(new InputStreamReader(responseInputStream, "UTF-8"));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = in.readLine()) != null) {
                response.append(line).append("\n");
            }

            //--- disconnection
            in.close();
            responseInputStream.close();
            urlConnection.disconnect();
            return responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ? null : response.toString().trim();
        }
        catch (Exception e) {
            // Any failure ends here and gives null, which onPostExecute treats as no new data: a
            // timeout after the 20-second limits, or an error status that has no body to read.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String dataFromApi) {
        Log.e(LOG_TAG, "dataFromApi: \n" + dataFromApi);
        // A null or empty result leaves the stored feed as it was, so the rebuild below uses the
        // last successful download.
        if (dataFromApi != null && !dataFromApi.equals("")) {
            //--- get feed data to save in prefs
            int feedIndex = dataFromApi.indexOf("<entry>");
            if (feedIndex > -1) {
                dataFromApi = "<feed\nxmlns = 'http://www.w3.org/2005/Atom'\nxmlns:cap = 'urn:oasis:names:tc:emergency:cap:1.1'\nxmlns:ha = 'http://www.alerting.net/namespace/index_1.0'\n>" + dataFromApi.substring(feedIndex);
            }
            MyPrefs.setAlertsData(MyApplication.getContext(), dataFromApi);
        }

        //--- get saved data
        String savedAlertsData = MyPrefs.getAlertsData(MyApplication.getContext());
        //--- parsing saved XML and creating ALERTS_LIST
        if (!savedAlertsData.equals("")) {
            createAlertsList(savedAlertsData);
        }

        Log.e(LOG_TAG, "=================================== ALERTS_LIST size: " + MyGlobals.ALERTS_LIST.size());
        Log.e(LOG_TAG, "=================================== ALERTS_LIST:\n" + MyGlobals.ALERTS_LIST.toString());

        //--- refresh the alerts list
        if (alertsRvAdapter != null) {
            alertsRvAdapter.notifyDataSetChanged();
        }

        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both lists first so each call starts fresh; a parse error is only printed, which
     * leaves in ALERTS_LIST the entries built before the bad spot.
     */
    private static void createAlertsList(String savedAlertsData) {
        MyGlobals.ALERTS_LIST.clear();
        entryFields.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local part, so cap:status matches the case
            // status below.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            InputStream stream = new ByteArrayInputStream(savedAlertsData.getBytes("UTF-8"));
            xpp.setInput(stream, null);
            processDocument(xpp);
        }
        catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks through each parser event once. tagText holds the latest text event, and each matching
     * end tag copies it into entryFields. An element with no text of its own therefore takes
     * whatever text came last.
     */
    private static void processDocument(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String name;
        String tagText = "";
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    switch (name) {
                        case "link":
                            // If the attribute is absent, this adds null; a link start tag takes a
                            // place in the field order just like the closing tags below.
                            entryFields.add(xpp.getAttributeValue(null, "href"));
                            break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Newlines are removed rather than turned into spaces, so a line break inside
                    // a value joins the words on either side.
                    tagText = xpp.getText().replace("\n", "");
                    break;
                case XmlPullParser.END_TAG:
                    name = xpp.getName();
                    switch (name) {
                        case "title":
                        case "status":
                        case "severity":
                        case "urgency":
                        case "event":
                            // Positions in entryFields follow the tag order inside each entry, so
                            // AlertModel.createItem receives values in the order the feed writes
                            // them.
                            entryFields.add(tagText);
                            break;

                        case "areaDesc":
                            entryFields.add(tagText);
                            break;

                        case "effective":
                        case "expires":
                        case "updated":
                            entryFields.add(tagText);
                            break;

                        case "summary":
                            // Starts each asterisk on a new line: a summary such as "* WHAT fog *
                            // WHERE coast" becomes a leading newline followed by two lines, each
                            // beginning with an asterisk.
                            entryFields.add(tagText.replace("*", "\n*"));
                            break;
                    }

                    if (name.equals("entry")) {
                        // The list is cleared only after createItem has run on it, so the next
                        // entry starts with no fields.
                        MyGlobals.ALERTS_LIST.add(AlertModel.createItem(entryFields));
                        entryFields.clear();
                    }
                    break;
            }
            eventType = xpp.next();
        }
    }
}
