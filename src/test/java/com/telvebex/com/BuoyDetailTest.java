/*
 * Drives the app from launch through the home list into buoy 41001's detail and checks what each
 * tab shows, against the fixture pages and database that AppTestBase loads. Most tests reach a
 * screen by clicking rows found by their leading text, then idle the main looper until the
 * expected rows or texts appear, since the data come from background work. Some tests first change
 * preferences, the default locale or the served web folder and check the converted or empty
 * output. The last two call helpers directly with tables of inputs.
 */
package com.telvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.SearchFragment;
import com.telvebex.com.support.GetDirectionFromDegree;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.support.MyUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.WebStandIn;

/** One buoy's detail header and its Live, Past, Forecast and Nearest tabs. */
public class BuoyDetailTest extends AppTestBase {

    @Test
    public void headerShowsBuoyCachedThenFetchedSunIconAndMoon() {
        MainActivity a = launchHome();
        // Stored before opening so the header first shows this cached value, bold tags stripped,
        // before the web value replaces it.
        MyPrefs.setSunrise(a, "41001", "Sunrise: <b>cached</b>");
        View d = openDetail(a, "Atlantic", "41001");
        assertEquals("41001", text(d, R.id.tvBuoyIndex));
        assertEquals("East Hatteras", text(d, R.id.tvBuoyName));
        assertEquals("Sunrise: cached", text(d, R.id.tvSunrise));
        ImageView icon = d.findViewById(R.id.ivWeatherIcon);
        // Moon, sunrise and icon arrive asynchronously, so the wait covers all three before the
        // exact values are checked.
        waitFor("the header from the web", () -> text(d, R.id.tvMoon).equals("Full Moon")
                && !text(d, R.id.tvSunrise).contains("cached") && icon.getDrawable() != null);
        // The default time zone is used, so the expected text follows the machine the test runs
        // on.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        assertEquals("Sunrise: " + f.format(new Date(1764504000000L)), text(d, R.id.tvSunrise));
        assertTrue(text(d, R.id.tvSunset).endsWith(f.format(new Date(1764540000000L))));
        // The drawable's resource id shows which icon was chosen, since the images themselves
        // aren't compared.
        assertEquals(R.drawable.w_09d_09n_10d_10n_11d_11n, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void liveShowsObservationRowAndPullRefreshes() throws Exception {
        MainActivity a = launchHome();
        View d = openDetail(a, "Atlantic", "41001");
        waitFor("live rows", () -> !liveRows(d).isEmpty());
        // containsAll checks only that these rows are present, not their order; the full list
        // serves as the failure message.
        assertTrue(liveRows(d).toString(), liveRows(d).containsAll(Arrays.asList("Wind speed: 19.44 knots",
                "Wind direction: 270\u00b0 W", "Gust speed: 23.33 knots", "Pressure: 1012.4 hPa",
                "Water temp: 68 \u00b0F", "Significant wave height: 6.56 ft", "Dominant wave period: 9 sec")));
        assertEquals(View.GONE, d.findViewById(R.id.tvNoDataToDisplay).getVisibility());

        // A new cached sunrise lets the check after the pull show that the refresh read the cache
        // again.
        MyPrefs.setSunrise(a, "41001", "Sunrise: <b>again</b>");
        // A one-byte file at the slot's name plays an earlier download that the refresh must
        // delete.
        File stale = new File(a.getExternalFilesDir("WeatherImages"), "11.gif");
        Files.write(stale.toPath(), new byte[]{1});
        View swipe = d.findViewById(R.id.swipeContainer);
        // A drag from y 10 down to y 400 at x 50, which the swipe container takes as a pull to
        // refresh.
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 400);
        touch(swipe, MotionEvent.ACTION_UP, 400);
        // Checked straight after the touch with no wait, so the header must be reloaded during the
        // touch handling itself.
        assertEquals("Sunrise: again", text(d, R.id.tvSunrise));
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The count must be exactly nine; more or fewer requests make the wait time out.
        waitFor("nine image downloads", () -> shadowOf(dm).getRequestCount() == 9);
        // The download manager never overwrites, so the slot's old image is gone first.
        assertFalse(stale.exists());
    }

    @Test
    public void pastShowsSarRowsUnderUnitHeaders() {
        View d = openDetail(launchHome(), "Atlantic", "41001");
        List<String> rows = tab(d, R.id.tabPast, R.id.rvBuoysPastData, 2);
        // Only row ends are compared; rowTexts puts a space after each visible TextView, so the
        // double space before 9 marks one empty field, and MM passes through unchanged.
        assertTrue(rows.get(0), rows.get(0).endsWith(" W 20 24 6.6 9"));
        assertTrue(rows.get(1), rows.get(1).endsWith(" WSW 18 MM  9"));
        assertEquals("Speed (kn)", text(d, R.id.tvPastSpeed));
        assertEquals("Seas (ft)", text(d, R.id.tvPastSeas));
    }

    @Test
    public void forecastListsPeriodsInFahrenheitThenCelsius() {
        MainActivity a = launchHome();
        List<String> rows = tab(openDetail(a, "Atlantic", "41001"), R.id.tabForecast, R.id.rvBuoysForecastData, 2);
        assertEquals("Tonight Temp: 50.0 \u00b0F. Wind: 20 kt W. Rain likely. West wind 20 kt.", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Monday Temp: 59.0 \u00b0F."));

        // Toggling the temperature switch in settings turns later forecasts to Celsius; the detail
        // is reopened from home so the tab is built again.
        a.findViewById(R.id.navSettings).performClick();
        waitFor("settings", () -> a.findViewById(R.id.scTemperature) != null);
        a.findViewById(R.id.scTemperature).performClick();
        a.findViewById(R.id.navHome).performClick();
        rows = tab(openDetail(a, "Atlantic", "41001"), R.id.tabForecast, R.id.rvBuoysForecastData, 2);
        // Celsius comes out as whole numbers while Fahrenheit keeps one decimal: 50.0 °F becomes
        // 10 °C and 59.0 °F becomes 15 °C.
        assertTrue(rows.get(0), rows.get(0).startsWith("Tonight Temp: 10 \u00b0C. Wind: 20 kt W."));
        assertTrue(rows.get(1), rows.get(1).startsWith("Monday Temp: 15 \u00b0C."));
    }

    @Test
    public void nearestListsNextThreeAndOpensOne() {
        MainActivity a = launchHome();
        View d = openDetail(a, "Atlantic", "41001");
        List<String> rows = tab(d, R.id.tabNearest, R.id.rvBuoysList, 3);
        // Order matters: exactly three rows, 41002, 44009 and 41013 in that sequence, so 41001
        // itself is not listed.
        assertTrue(rows.toString(), rows.get(0).startsWith("41002 ") && rows.get(1).startsWith("44009 ")
                && rows.get(2).startsWith("41013 "));
        ((RecyclerView) d.findViewById(R.id.rvBuoysList)).getChildAt(1).performClick();
        // Runs the replacement now, so currentFragment returns the new screen rather than the old
        // one.
        a.getFragmentManager().executePendingTransactions();
        View next = ((Fragment) currentFragment(a)).getView();
        assertEquals("44009", text(next, R.id.tvBuoyIndex));
        assertEquals("Delaware Bay", text(next, R.id.tvBuoyName));
    }

    @Test
    public void liveAndPastShowNoDataForErrorPageOrAbsentBuoy() throws Exception {
        MainActivity a = launchHome();
        // An empty folder as web root turns every page into a 404, which the live tab must show as
        // no data.
        WebStandIn.start(Files.createTempDirectory("empty").toFile());
        View d = openDetail(a, "Atlantic", "41001");
        waitFor("no live data on a 404 page", () -> d.findViewById(R.id.tvNoDataToDisplay).isShown());
        assertTrue(liveRows(d).isEmpty());

        WebStandIn.start(new File("src/test/resources/web"));
        a.onBackPressed();
        // With the fixture pages back, null skips the area row because back returns to the
        // Atlantic buoys list, where 41002 has no live row and a 404 past page.
        View e = openDetail(a, null, "41002");
        waitFor("no live row for 41002", () -> e.findViewById(R.id.tvNoDataToDisplay).isShown());
        assertTrue(liveRows(e).isEmpty());
        e.findViewById(R.id.tabPast).performClick();
        // tvNoData can be absent until the tab's view is built, hence the null check inside the
        // wait.
        waitFor("no past data (404 page)", () -> e.findViewById(R.id.tvNoData) != null && e.findViewById(R.id.tvNoData).isShown());
        // The column headings are hidden when there are no rows to head.
        assertEquals(View.GONE, e.findViewById(R.id.llTableHead).getVisibility());
    }

    @Test
    public void pastConvertsUnitsWhenSettingsAreOff() {
        MainActivity a = launchHome();
        MyPrefs.setSpeed(a, false);
        MyPrefs.setDistance(a, false);
        View d = openDetail(a, "Atlantic", "41001");
        List<String> rows = tab(d, R.id.tabPast, R.id.rvBuoysPastData, 2);
        // Both unit settings off: 20 and 24 knots times 0.5144 give 10.29 and 12.35 m/s, and 6.6
        // ft times 0.3048 gives 2.01 m; the period 9 is unchanged.
        assertTrue(rows.get(0), rows.get(0).endsWith(" W 10.29 12.35 2.01 9"));
        assertEquals("Speed (m/s)", text(d, R.id.tvPastSpeed));
        assertEquals("Seas (m)", text(d, R.id.tvPastSeas));
    }

    @Test
    public void forecastAndMapTabsSurviveTheSystemRecreatingTheScreen() {
        // Each tab gets its own launch, so one recreation cannot affect the other.
        for (int tabId : new int[]{R.id.tabForecast, R.id.tabMap}) {
            ActivityController<MainActivity> screen = launch(null);
            openDetail(screen.get(), "Atlantic", "41001").findViewById(tabId).performClick();
            settle();
            // Destroys and rebuilds the activity as a configuration change would; reaching the
            // assertion shows the restore did not throw, and the container must then hold a
            // SearchFragment.
            screen.recreate();
            settle();
            assertTrue(currentFragment(screen.get()) instanceof SearchFragment);
        }
    }

    @Test
    public void doubleToStringNoSeparatorIgnoresTheDefaultLocale() {
        Locale old = Locale.getDefault();
        // The German locale uses a comma for decimals and a dot for grouping, so any locale
        // dependence shows; 12345.678 also checks that no grouping is added.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("19.44", MyUtils.doubleToStringNoSeparator(19.4384));
            assertEquals("68", MyUtils.doubleToStringNoSeparator(68.0));
            assertEquals("12345.68", MyUtils.doubleToStringNoSeparator(12345.678));
        } finally {
            // Restored in finally so later tests keep the original locale even when an assertion
            // fails.
            Locale.setDefault(old);
        }
    }

    @Test
    public void directionFromDegreeUsesSectorsCentredOnEachPoint() {
        // Sixteen sectors of 22.5 degrees, each centred on its point: N covers everything above
        // 348.75 up through 11.25, and the unparsable MM gives an empty string.
        String[][] cases = {{"0", "N"}, {"11.25", "N"}, {"11.26", "NNE"}, {"180", "S"}, {"270", "W"},
                {"348.75", "NNW"}, {"348.76", "N"}, {"MM", ""}};
        for (String[] c : cases) assertEquals(c[0], c[1], GetDirectionFromDegree.getDirection(c[0]));
    }

    /** Home, the area row (unless null: on the buoys list already), the buoy row: returns the detail's view. */
    private static View openDetail(MainActivity a, String area, String index) {
        if (area != null) clickRow(a, R.id.rvRegionsList, area);
        clickRow(a, R.id.rvBuoysList, index + " ");
        a.getFragmentManager().executePendingTransactions();
        return ((Fragment) currentFragment(a)).getView();
    }

    private static void clickRow(MainActivity a, int listId, String start) {
        // Rows come from background loads, so the wait polls until the row exists before its index
        // is looked up again for the click.
        waitFor("a row " + start, () -> rowIndex(a.findViewById(listId), start) >= 0);
        ViewGroup list = a.findViewById(listId);
        list.getChildAt(rowIndex(list, start)).performClick();
    }

    private static int rowIndex(View list, String start) {
        List<String> rows = rowTexts(list);
        // First match wins; openDetail passes the index with a trailing space, so 41001 cannot
        // match a longer index that begins with it.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(start)) return i;
        return -1;
    }

    /** Opens a detail tab and waits for its list to hold the given number of rows. */
    private static List<String> tab(View detail, int tabId, int listId, int count) {
        detail.findViewById(tabId).performClick();
        // Waits for an exact count, so a tab that loads more rows than asked also times out.
        waitFor("rows of the tab", () -> rowTexts(detail.findViewById(listId)).size() == count);
        return rowTexts(detail.findViewById(listId));
    }

    private static String text(View root, int id) {
        // Throws if the id is absent under root or names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
        // Runs the view's whole touch handling synchronously; the event is recycled afterwards
        // because obtain takes it from a pool.
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
