package com.telvebex.com;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.WebStandIn;

/** Buoy map, map of all buoys, nearest buoy to me and weather alerts. */
public class MapsAlertsTest extends AppTestBase {

    @Test
    public void buoyMapShowsFavouriteMarkerAndAsksForLocation() {
        MainActivity activity = launchHome();
        // The favourite is added after launch but before the detail opens, so the marker is drawn
        // as a favourite.
        MyPrefs.addFavourite(activity, "44013");
        activity.addFragment(R.id.flDrawerLayoutContainer,
                DetailFragment.newInstance(new BuoyModelServiceImpl(activity).findByIndex("44013")));
        settle();
        DetailFragment detail = (DetailFragment) currentFragment(activity);
        detail.getView().findViewById(R.id.tabMap).performClick();
        settle();
        GoogleMap map = mapOf(detail.getChildFragmentManager().findFragmentById(R.id.flDetailContainer));

        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("44013", markers.get(0).getTitle());
        // Favourite markers use hue 240 and the others hue 0, as the all-buoys test checks marker
        // by marker.
        assertEquals(240f, markers.get(0).getIcon().getHue(), 0f);
        // The camera centres on the buoy's coordinates at zoom 4.
        assertEquals(42.346, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-70.651, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
        // The info window holds two TextViews, the index and the name with coordinates, and texts
        // joins them with one space.
        assertEquals("44013 Boston\nLat. : 42.346\nLong.: -70.651", texts(map.showInfoWindow(markers.get(0))));

        // Refused: the app's own dialog; its OK asks again.
        answerPermission(activity, false);
        // When the permission is refused, the app shows its own dialog with the some_features
        // message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.some_features), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's OK button requests the permission again with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granted: the map opened again shows my location.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // Switching to the live tab and back recreates the map, which now sees the granted
        // permission.
        detail.getView().findViewById(R.id.tabLive).performClick();
        detail.getView().findViewById(R.id.tabMap).performClick();
        settle();
        assertTrue(mapOf(detail.getChildFragmentManager().findFragmentById(R.id.flDetailContainer)).isMyLocationEnabled());
    }

    @Test
    public void mapOfAllBuoysDrawsEveryBuoyAndOpensDetail() {
        MainActivity activity = launchHome();
        MyPrefs.addFavourite(activity, "46026");
        openDrawerEntry(activity, R.id.navMapAllBuoys);
        GoogleMap map = mapOf(currentFragment(activity));
        // The markers are added asynchronously. 18 is every buoy in the test data.
        waitFor("all markers", () -> map.getMarkers().size() == 18);
        Marker favourite = null;
        for (Marker marker : map.getMarkers()) {
            boolean isFavourite = marker.getTitle().equals("46026");
            assertEquals(marker.getTitle(), isFavourite ? 240f : 0f, marker.getIcon().getHue(), 0f);
            if (isFavourite) favourite = marker;
        }
        // The snippet omits the index, which is the marker's title.
        assertEquals("San Francisco\nLat. : 37.754\nLong.: -122.839", favourite.getSnippet());

        // Clicking the info window opens that buoy's detail.
        map.clickInfoWindow(favourite);
        settle();
        assertTrue(currentFragment(activity) instanceof DetailFragment);
        assertEquals("San Francisco", text(activity, R.id.tvBuoyName));
    }

    @Test
    public void nearestToMeOpensNearestBuoyAndStoresPosition() {
        MainActivity activity = launchHome();
        String uid = activity.getCurrentUser().getUid();
        waitFor("the user node", () -> dbValue("Users/" + uid) != null);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.3);
        here.setLongitude(-70.9);
        // The GPS last-known position (42.3, -70.9) is set before the entry is opened. The nearest
        // buoy to it is 44013 at (42.346, -70.651).
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        openDrawerEntry(activity, R.id.navNearestToMe);
        answerPermission(activity, true);
        waitFor("the nearest buoy's detail", () -> currentFragment(activity) instanceof DetailFragment);
        assertEquals("44013", text(activity, R.id.tvBuoyIndex));
        // The position is written to Users/<uid>/latitude and longitude after the detail opens, so
        // the test polls.
        waitFor("the stored position", () -> dbValue("Users/" + uid + "/latitude") != null);
        assertEquals(42.3, ((Number) dbValue("Users/" + uid + "/latitude")).doubleValue(), 1e-9);
        assertEquals(-70.9, ((Number) dbValue("Users/" + uid + "/longitude")).doubleValue(), 1e-9);
    }

    @Test
    public void nearestToMeTellsWhyWithoutPermissionOrLocation() {
        MainActivity activity = launchHome();
        openDrawerEntry(activity, R.id.navNearestToMe);
        // A refusal leaves the location_permission_needed text on the nearest screen.
        answerPermission(activity, false);
        assertEquals(activity.getString(R.string.location_permission_needed), text(activity, R.id.tvNearestToMe));
        // With the permission granted but no last-known location set, the screen shows
        // no_location.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        openDrawerEntry(activity, R.id.navNearestToMe);
        assertEquals(activity.getString(R.string.no_location), text(activity, R.id.tvNearestToMe));
    }

    @Test
    public void alertsListFeedEntriesAndKeepSavedFeedOnFailedFetch() throws Exception {
        MainActivity activity = launchHome();
        openDrawerEntry(activity, R.id.navAlerts);
        waitFor("two alerts", () -> rowTexts(activity.findViewById(R.id.rvAlertsList)).size() == 2);
        String first = rowTexts(activity.findViewById(R.id.rvAlertsList)).get(0);
        // A row joins the title, the issue and expiry times, the issuer and area, the summary, the
        // description and finally the status fields.
        assertTrue(first, first.startsWith("Test Surf Advisory issued May 01 at 4:05AM EDT"
                + " until May 02 at 6:00AM EDT by NWS Newport/Morehead City NC"
                + " S of Oregon Inlet NC to Cape Hatteras NC out 20 nm ...SMALL CRAFT ADVISORY"));
        assertTrue(first, first.contains(" \n* WHAT...Southwest winds"));
        assertTrue(first, first.endsWith("Status: Actual Urgency: Expected Severity: Minor"));

        // A 404 error page is a failed fetch: the saved feed stays.
        try {
            // An empty temporary directory as the web root gives no file for any path.
            WebStandIn.start(Files.createTempDirectory("web").toFile());
            // The in-memory alerts list is cleared, so any rows shown must come from the saved
            // feed.
            MyGlobals.ALERTS_LIST.clear();
            openDrawerEntry(activity, R.id.navAlerts);
            waitFor("the saved alerts", () -> rowTexts(activity.findViewById(R.id.rvAlertsList)).size() == 2);
            assertTrue(rowTexts(activity.findViewById(R.id.rvAlertsList)).get(1).startsWith("Test Storm Warning"));
        } finally {
            // The default web root is restored even if an assertion fails, so later tests fetch
            // normal data.
            WebStandIn.start(new File("src/test/resources/web"));
        }
    }

    /** Answers the location request the app started, as the system's permission screen would. */
    private static void answerPermission(Activity activity, boolean granted) {
        Intent request;
        // Started activities are consumed until the permission request appears, skipping any that
        // were started earlier.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        // The permission is granted before the result is delivered, so the app's check inside the
        // callback already sees it.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        settle();
    }

    private static GoogleMap mapOf(Object fragment) {
        // A one-element array lets the lambda store the map. settle runs the callback before the
        // map is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
        settle();
        return map[0];
    }

    private static String texts(View view) {
        ViewGroup group = (ViewGroup) view;
        // Expects a ViewGroup whose first two children are TextViews.
        return ((TextView) group.getChildAt(0)).getText() + " " + ((TextView) group.getChildAt(1)).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
