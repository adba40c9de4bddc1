package com.telvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.BuoysFragment;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.fragments.FavouritesFragment;
import com.telvebex.com.fragments.SearchFragment;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Launch to home, buoys refresh, browsing and searching buoys, navigation, back and quit. */
public class HomeAndNavigationTest extends AppTestBase {

    /**
     * These are the home list's rows under the default test data. Each header is followed by its
     * names in alphabetical order.
     */
    private static final List<String> HOME_ROWS = Arrays.asList("AREAS:", "Atlantic", "Gulf of Mexico", "Pacific",
            "REGIONS:", "Gulf Coast", "Northeast", "Southeast", "West Coast");

    @Test
    public void launchListsAreasAndRegionsAndRegistersTheUser() throws Exception {
        // The private topics set of FirebaseMessaging is cleared by reflection, so the final
        // "android" check can only pass through a subscription made by this launch.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();

        MainActivity activity = launchHome();
        assertTrue(currentFragment(activity) instanceof SearchFragment);
        assertEquals(HOME_ROWS, rowTexts(activity.findViewById(R.id.rvRegionsList)));

        // By the time launch returns, a user is signed in. Their record appears under Users/<uid>
        // once the asynchronous write completes.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        waitFor("the user record", () -> dbValue("Users/" + uid) != null);
        Map<?, ?> user = (Map<?, ?>) dbValue("Users/" + uid);
        // The stored fcmToken must equal the instance-id token, and deviceId must equal the id
        // kept in preferences.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), user.get("fcmToken"));
        assertNotNull(user.get("deviceId"));
        assertEquals(MyPrefs.getDeviceId(activity), user.get("deviceId"));
        // The timezone is stored as "UTC" with a sign and two digits, for example "UTC-05".
        assertTrue(String.valueOf(user.get("timezone")).matches("UTC[+-]\\d\\d"));
        for (String time : new String[]{"timestamp", "registrationtime", "lastvisit"}) {
            assertTrue(time, ((Number) user.get(time)).longValue() > 0);
        }
        waitFor("the topic", () -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("android"));
    }

    @Test
    public void favouritesGoUnderALaunchTargetButNotUnderAPlainLaunch() {
        // A stored favourite alone does not change the start screen, which is still the search
        // fragment.
        MyPrefs.addFavourite(RuntimeEnvironment.getApplication(), "41001");
        assertTrue(currentFragment(launchHome()) instanceof SearchFragment);

        Bundle extras = new Bundle();
        extras.putString("code", "41002");
        // With a "code" extra the launch opens that buoy's detail, and the favourites list sits
        // beneath it, so back lands on FavouritesFragment.
        MainActivity activity = launch(extras).get();
        waitFor("the buoy's detail", () -> currentFragment(activity) instanceof DetailFragment);
        activity.onBackPressed();
        settle();
        assertTrue(currentFragment(activity) instanceof FavouritesFragment);
    }

    @Test
    public void refreshStoresDatabaseBuoysOnlyWhenUpdatesAreEnabled() {
        MainActivity disabled = launchHome();
        // With the default data no 48012 record is stored, and the home list stays unchanged.
        waitFor("the settings", () -> MyPrefs.getGeneralSettings(disabled) != null);
        settle();
        assertEquals(HOME_ROWS, rowTexts(disabled.findViewById(R.id.rvRegionsList)));
        assertNull(new BuoyModelServiceImpl(disabled).findByIndex("48012"));

        // The cached general settings are cleared so that the next launch reads the General node
        // of the new database.
        MyPrefs.setGeneralSettings(disabled, null);
        useDatabase("{\"General\": {\"updateDisabled\": false}, \"Buoys\": {\"48012\": {\"latitude\": 70.025,"
                + " \"longitude\": -166.071, \"title\": \"Test Icy Cape\", \"regionName\": \"Arctic\","
                + " \"usRegionLargeName\": \"Alaska\"}}}");
        MainActivity enabled = launchHome();
        waitFor("Arctic on the home list", () -> rowTexts(enabled.findViewById(R.id.rvRegionsList)).contains("Arctic"));
        // Arctic sorts first among the areas and Alaska first among the regions. Only the first
        // seven rows are compared.
        assertEquals(Arrays.asList("AREAS:", "Arctic", "Atlantic", "Gulf of Mexico", "Pacific", "REGIONS:", "Alaska"),
                rowTexts(enabled.findViewById(R.id.rvRegionsList)).subList(0, 7));
        assertEquals("Test Icy Cape", new BuoyModelServiceImpl(enabled).findByIndex("48012").getBuoyName());
    }

    @Test
    public void browseAndSearchBuoys() {
        MainActivity activity = launchHome();
        // Tapping an area opens its buoys list with the area as the toolbar title and the search
        // field hidden.
        clickRow(activity.findViewById(R.id.rvRegionsList), "Pacific");
        RecyclerView list = waitForBuoys(activity, 3);
        assertEquals("Pacific", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.etSearch).getVisibility());
        // A row reads index, name, area, region, source, then latitude N and longitude W.
        assertEquals("46042 Monterey Pacific, West Coast NDBC 36.785 N, 122.396 W", rowTexts(list).get(0));
        activity.onBackPressed();
        settle();
        assertTrue(currentFragment(activity) instanceof SearchFragment);

        activity.findViewById(R.id.tvShowAllBuoys).performClick();
        waitForBuoys(activity, 18);
        activity.onBackPressed();
        settle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu's go-to-buoys item opens all 18 buoys, this time with the search field visible.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.itemGoToBuoys, 0));
        list = waitForBuoys(activity, 18);
        EditText search = activity.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "hatteras" narrows the list to two buoys and logs a "search" analytics event that
        // carries the term.
        search.setText("hatteras");
        settle();
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList("search", "hatteras"), lastEvent("search_term"));

        // Child 1 of the filtered list is 41002. Opening it logs "select_content" with that index.
        list.getChildAt(1).performClick();
        settle();
        assertTrue(currentFragment(activity) instanceof DetailFragment);
        assertEquals(Arrays.asList("select_content", "41002"), lastEvent("index"));
        // Back pops the detail, then the list, returning to the home search fragment.
        activity.onBackPressed();
        settle();
        assertTrue(currentFragment(activity) instanceof BuoysFragment);
        activity.onBackPressed();
        settle();
        assertTrue(currentFragment(activity) instanceof SearchFragment);
    }

    @Test
    public void searchMatchesAnyFieldIgnoringCaseAndSpaces() {
        MainActivity activity = launchHome();
        activity.findViewById(R.id.tvShowAllBuoys).performClick();
        RecyclerView list = waitForBuoys(activity, 18);
        EditText search = activity.findViewById(R.id.etSearch);
        // Case and the surrounding spaces are ignored, so "  gulf COAST " matches the three buoys
        // whose region is Gulf Coast.
        search.setText("  gulf COAST ");
        settle();
        assertEquals(3, list.getChildCount());
        search.setText("44013");
        settle();
        assertEquals(Arrays.asList("44013 Boston Atlantic, Northeast NDBC 42.346 N, 70.651 W"), rowTexts(list));
        // Empty text restores all 18 rows.
        search.setText("");
        settle();
        assertEquals(18, list.getChildCount());
    }

    @Test
    public void toolbarIconAndBackNavigate() {
        MainActivity activity = launchHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ImageButton icon = navigationButton(toolbar);
        icon.performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        icon.performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open again, back closes the drawer instead of leaving the screen.
        icon.performClick();
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(R.drawable.ic_menu, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        activity.findViewById(R.id.tvShowAllBuoys).performClick();
        waitForBuoys(activity, 18).getChildAt(0).performClick();
        settle();
        // On a detail screen the navigation icon becomes a back arrow. Tapping it pops to the list
        // without opening the drawer.
        assertEquals(R.drawable.ic_arrow_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        navigationButton(toolbar).performClick();
        settle();
        assertTrue(currentFragment(activity) instanceof BuoysFragment);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(R.drawable.ic_menu, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        activity.onBackPressed();
        settle();
        assertTrue(currentFragment(activity) instanceof SearchFragment);
        // Back from the list produced no dialog. Only back on the home screen opens the quit
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals("Quit", shadowOf(quit).getTitle().toString());
        assertEquals("Are you sure you want to quit?", shadowOf(quit).getMessage().toString());
        // The negative button dismisses the dialog and leaves the activity running.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }

    /**
     * Polls until BuoysFragment is current and the list has exactly count children, then returns
     * the list.
     */
    private static RecyclerView waitForBuoys(MainActivity activity, int count) {
        waitFor("the buoys list", () -> currentFragment(activity) instanceof BuoysFragment
                && ((RecyclerView) activity.findViewById(R.id.rvBuoysList)).getChildCount() == count);
        return activity.findViewById(R.id.rvBuoysList);
    }

    /**
     * The text must equal a row's whole text for indexOf to find it.
     */
    private static void clickRow(View list, String text) {
        ((RecyclerView) list).getChildAt(rowTexts(list).indexOf(text)).performClick();
        settle();
    }

    /**
     * The navigation icon is the Toolbar's first ImageButton child, because the Toolbar adds no
     * other id to look it up by.
     */
    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** The last analytics event's name and the given parameter. */
    private static List<String> lastEvent(String param) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getLoggedEvents();
        Pair<String, Bundle> last = events.get(events.size() - 1);
        return Arrays.asList(last.first, last.second.getString(param));
    }
}
