/*
 * Robolectric UI tests that drive MainActivity through favourites, the forecast map web view, the
 * unit switches in settings and the banner area. They check preferences, database values, drawable
 * resource ids and view visibility. Each test launches the home screen and then advances the main
 * looper with settle, waitFor or idleFor before it asserts. useDatabase, called before launch,
 * sets the Firebase content a test sees. The private helpers open the all-buoys list, find a row
 * by its leading buoy index, confirm the latest alert dialog and simulate a long-press drag.
 */
package com.telvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.utility.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Favourites, forecast map, settings and banner ads. */
public class FavouritesSettingsAdsTest extends AppTestBase {

    @Test
    public void starInBuoyRowAddsFavouriteAndSecondStarRemovesItAfterDialog() {
        MainActivity a = launchHome();
        // The star is clicked only after MyPrefs reports the user snapshot as synchronised, so the
        // first snapshot's merge has already run before the favourites list is checked.
        waitFor("the user snapshot", () -> MyPrefs.isSynchronized(a));
        // rowOf returns a child position of the laid-out RecyclerView, so buoy 41001 must be among
        // the rows currently attached.
        ImageView star = openAllBuoys(a).getChildAt(rowOf(a, R.id.rvBuoysList, "41001")).findViewById(R.id.ivFavorite);
        star.performClick();
        assertEquals(Arrays.asList("41001"), MyPrefs.getAllFavourites(a));
        // getCreatedFromResId names the drawable resource the star was last given: the filled star
        // marks a favourite, the bordered one a non-favourite.
        assertEquals(R.drawable.ic_star_blue_36dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The device's favourites are stored in the database under Devices/<device id>/Items,
        // keyed by buoy index. The write completes asynchronously, so the test polls for it.
        String items = "Devices/" + MyPrefs.getDeviceId(a) + "/Items";
        waitFor("the device's items", () -> dbValue(items) instanceof Map && ((Map<?, ?>) dbValue(items)).containsKey("41001"));

        // A second click on a favourite's star removes nothing by itself. It opens a confirmation
        // dialog, and only the dialog's positive button removes the buoy.
        star.performClick();
        confirmDialog("Remove this buoy from favorites?");
        assertTrue(MyPrefs.getAllFavourites(a).isEmpty());
        assertEquals(R.drawable.ic_star_border_blue_36dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Once the only item is removed, the Items node reads as null rather than as an empty map.
        waitFor("the items removed", () -> dbValue(items) == null);
    }

    @Test
    public void favouritesListReordersByDragRemovesByStarAndOpensDetail() {
        // The favourites are seeded in preferences before launch, so the list opens with these
        // three rows in this order.
        MyPrefs.setFavourites(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("41001", "41002", "44013")));
        MainActivity a = launchHome();
        a.findViewById(R.id.navFavourites).performClick();
        settle();
        RecyclerView rv = a.findViewById(R.id.rvFavoritesList);
        waitFor("the favourites", () -> rowTexts(rv).size() == 3);
        assertTrue(rowTexts(rv).get(0).startsWith("41001 East Hatteras"));

        // Dragging row 0 onto row 1 swaps the first two entries, and the stored order follows the
        // new on-screen order.
        drag(rv, 0, 1);
        assertEquals(Arrays.asList("41002", "41001", "44013"), MyPrefs.getAllFavourites(a));
        assertTrue(rowTexts(rv).get(0).startsWith("41002"));

        // The view of the third row (44013) is kept so that clicks on it can be tried after it has
        // left the adapter.
        View removed = rv.getChildAt(2);
        removed.findViewById(R.id.ivFavorite).performClick();
        // A null message skips the text check and only presses the dialog's positive button.
        confirmDialog(null);
        assertEquals(Arrays.asList("41002", "41001"), MyPrefs.getAllFavourites(a));
        assertEquals(2, rowTexts(rv).size());
        // The removed row has no position any more: taps on it do nothing.
        removed.performClick();
        removed.findViewById(R.id.ivFavorite).performClick();

        // After the removal the order is 41002, 41001, so child 1 opens the detail for 41001.
        rv.getChildAt(1).performClick();
        settle();
        assertTrue(currentFragment(a) instanceof DetailFragment);
        assertEquals("41001", ((TextView) a.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void firstUserSnapshotAddsRemoteFavouritesAndMarksSynchronized() {
        // The device id is fixed to dev1, so the Devices/dev1 node in the database below belongs
        // to this device.
        MyPrefs.setDeviceId(RuntimeEnvironment.getApplication(), "dev1");
        MyPrefs.addFavourite(RuntimeEnvironment.getApplication(), "41001");
        // The remote Items hold 44013 and local preferences hold 41001, so the first snapshot has
        // something to merge.
        useDatabase("{\"General\":{\"updateDisabled\":true},\"Devices\":{\"dev1\":{\"uid\":\"u0\","
                + "\"Items\":{\"44013\":{\"time\":1.7E9,\"notification\":true}}}}}");
        MainActivity a = launchHome();
        waitFor("the synchronisation", () -> MyPrefs.isSynchronized(a));
        // The merge keeps the local favourite first and appends the remote one.
        assertEquals(Arrays.asList("41001", "44013"), MyPrefs.getAllFavourites(a));
    }

    @Test
    public void forecastMapLoadsRadarUrl() {
        MainActivity a = launchHome();
        a.findViewById(R.id.navForecastMap).performClick();
        settle();
        WebView web = a.findViewById(R.id.wvRadarMap);
        // getLastLoadedUrl gives the URL of the last load call on the WebView.
        assertEquals(a.getString(R.string.radar_map_url), shadowOf(web).getLastLoadedUrl());
        assertEquals(a.getString(R.string.forecast_map), ((TextView) a.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void settingsSwitchesChangeLiveUnits() {
        MainActivity a = launchHome();
        openBuoy(a, "41001");
        // The defaults are knots, °F and feet. For example, 10.0 m/s × 1.944 = 19.44 knots, 20.0
        // °C = 68 °F and 2.0 m ≈ 6.56 ft, which match the metric rows below.
        List<String> before = liveRows(a.getWindow().getDecorView());
        assertTrue(before.toString(), before.containsAll(Arrays.asList("Wind speed: 19.44 knots",
                "Water temp: 68 \u00b0F", "Significant wave height: 6.56 ft")));
        a.onBackPressed();
        a.findViewById(R.id.navSettings).performClick();
        settle();
        // Each unit switch starts checked, and one click turns it off, which switches that
        // quantity to metric.
        for (int id : new int[]{R.id.scSpeed, R.id.scTemperature, R.id.scDistance}) {
            assertTrue(((Switch) a.findViewById(id)).isChecked());
            a.findViewById(id).performClick();
        }
        // The detail is reopened from home so that the live rows are rendered again under the new
        // settings.
        a.findViewById(R.id.navHome).performClick();
        settle();
        openBuoy(a, "41001");
        List<String> after = liveRows(a.getWindow().getDecorView());
        assertTrue(after.toString(), after.containsAll(Arrays.asList("Wind speed: 10.0 m/sec",
                "Water temp: 20.0 \u00b0C", "Significant wave height: 2.0 m")));
    }

    @Test
    public void customBannerForScreenWidthShowsAndOpensItsUrl() {
        MainActivity a = launchHome();
        // The database groups banners by screen width (the "320" key in
        // bannerRotationFollowsSettings), so this pins the width the custom banner is picked for.
        assertEquals(320, Utility.getScreen().getWidth());
        // idleFor moves the looper clock forward two seconds so that delayed banner work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.customAdsContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        TextView text = a.findViewById(R.id.customAdsText);
        assertEquals("Test banner text", text.getText().toString());
        // 0xffff0000 is the ARGB int for opaque red, taken from the banner's settings.
        assertEquals(0xffff0000, text.getCurrentTextColor());
        ImageView image = a.findViewById(R.id.customAds);
        waitFor("the banner image", () -> image.getDrawable() != null);
        image.performClick();
        // Tapping the banner image starts an ACTION_VIEW intent carrying the banner's URL, and the
        // shadow records it.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.ndbc.noaa.gov/test-banner", browser.getDataString());
    }

    @Test
    public void googleBannerShowsWithoutBannersForScreenWidth() {
        // No Banners node is given, so no custom banner exists for any width. With auto-switch
        // off, the Google AdView is the one shown.
        useDatabase("{\"General\":{\"updateDisabled\":true},\"BannerSettings\":{\"autoSwitchBanners\":false,"
                + "\"needShowBannerFromServer\":true,\"autoSwitchSettings\":{\"customAdTimer\":5,\"googleAdTimer\":5}}}");
        MainActivity a = launchHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.customAdsContainer).getVisibility());
    }

    /** toggleAds: auto-switch alternates Google and the custom banners; "from ads" forces Google. */
    @Test
    public void bannerRotationFollowsSettings() {
        // One banner exists for width 320, and both timers are 5, matching the 5-second waits
        // between steps.
        String banners = "\"Banners\":{\"320\":{\"b1\":{\"image\":\"https://www.ndbc.noaa.gov/images/banner.png\",\"url\":\"u\"}}},"
                + "\"autoSwitchSettings\":{\"customAdTimer\":5,\"googleAdTimer\":5}";
        useDatabase("{\"General\":{\"updateDisabled\":true},\"BannerSettings\":{\"autoSwitchBanners\":true," + banners + "}}");
        MainActivity a = launchHome();
        AdView ad = a.findViewById(R.id.adView);
        View custom = a.findViewById(R.id.customAdsContainer);
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE};
        // The waits add up, so the checks fall at 2, 7 and 12 seconds: Google, then custom, then
        // Google again.
        long[] waits = {2, 5, 5};
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waits[i]));
            assertEquals("step " + i, expected[i], ad.getVisibility());
            assertEquals("step " + i, expected[i] == View.VISIBLE ? View.GONE : View.VISIBLE, custom.getVisibility());
        }
        // The AdView is asked to load once for each of its two visible periods.
        assertEquals(2, ad.getLoadRequestCount());

        // This configuration has needShowBannerFromAds set and no autoSwitchBanners. Google stays
        // shown even though a banner for width 320 exists.
        useDatabase("{\"General\":{\"updateDisabled\":true},\"BannerSettings\":{\"needShowBannerFromAds\":true,\"needShowBannerFromServer\":true," + banners + "}}");
        MainActivity b = launchHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, b.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.customAdsContainer).getVisibility());
    }

    /**
     * Tapping "show all buoys" opens the full list. The helper then polls until at least one row
     * is rendered and returns that list.
     */
    private static RecyclerView openAllBuoys(MainActivity a) {
        a.findViewById(R.id.tvShowAllBuoys).performClick();
        settle();
        RecyclerView rv = a.findViewById(R.id.rvBuoysList);
        waitFor("the buoys", () -> rowTexts(rv).size() > 0);
        return rv;
    }

    /**
     * The index must be followed by a space to match, so "4100" never matches "41001 …". If no row
     * matches, the assertion error lists every row text.
     */
    private static int rowOf(MainActivity a, int listId, String index) {
        List<String> rows = rowTexts(a.findViewById(listId));
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(index + " ")) return i;
        throw new AssertionError(index + " not in " + rows);
    }

    /**
     * Opens the buoy's detail and waits until its live rows have text.
     */
    private static void openBuoy(MainActivity a, String index) {
        RecyclerView rv = openAllBuoys(a);
        rv.getChildAt(rowOf(a, R.id.rvBuoysList, index)).performClick();
        waitFor("the live rows", () -> liveRows(a.getWindow().getDecorView()).size() > 0);
    }

    /**
     * Takes the most recent AlertDialog, requires it to be showing, optionally checks its message,
     * then presses the positive button and settles.
     */
    private static void confirmDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (message != null) assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Simulates a long-press drag. DOWN at the centre of the source row, one second of looper time
     * so a long press is recognised, then MOVE and UP at the centre of the target row, all sharing
     * the same down time and x = 10.
     */
    private static void drag(RecyclerView rv, int from, int to) {
        long t = SystemClock.uptimeMillis();
        View a = rv.getChildAt(from), b = rv.getChildAt(to);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, (a.getTop() + a.getBottom()) / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 10, (b.getTop() + b.getBottom()) / 2f, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10, (b.getTop() + b.getBottom()) / 2f, 0));
        settle();
    }
}
