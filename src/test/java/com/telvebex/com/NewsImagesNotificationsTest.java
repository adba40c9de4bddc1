/*
 * Drives the app under Robolectric across weather images, news and push notifications. The image
 * test plays the download manager by hand, then checks the image list, the full-screen pager and
 * an image opened from a push. The news test checks the sections, a per-user item, the detail
 * screen and the unread badge as items are read. The notification tests feed data messages to the
 * messaging service and tap what it posts, with the app closed and with it running.
 * tapNotification is shared by these tests, and helpers from AppTestBase start the activities and
 * wait on conditions.
 */
package com.telvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.telvebex.com.activities.FullscreenImageActivity;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.activities.SplashActivity;
import com.telvebex.com.api.GetWeatherImage;
import com.telvebex.com.fcm.BuoyFirebaseMessagingService;
import com.telvebex.com.fragments.BuoysImageFragment;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.fragments.NewsDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Weather images, news and push notifications. */
public class NewsImagesNotificationsTest extends AppTestBase {

    /**
     * Application context used to reach the download, notification and activity system services
     * for every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void weatherImagesAreListedAndShownFullScreen() throws Exception {
        MainActivity main = launchHome();
        // Queued as the Live tab's pull-to-refresh does; the test then plays the download manager.
        String[] urls = main.getString(R.string.image_urls).split("\\s*,\\s*");
        // The resource is split on commas with any whitespace around them, so "a.gif , b.gif"
        // gives two URLs; each gets its own task with its index.
        for (int i = 0; i < urls.length; i++) new GetWeatherImage(main, i).execute(urls[i]);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The loop below reads request ids 0 to 8, so it relies on exactly nine queued requests
        // with those ids.
        waitFor("the queued downloads", () -> shadowOf(dm).getRequestCount() == 9);
        for (long id = 0; id < 9; id++) {
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                // Fetches each requested URI and writes it to the request's destination file;
                // Files.copy fails if that file already exists.
                Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath());
            }
        }

        openDrawerEntry(main, R.id.navWeatherImages);
        assertTrue(currentFragment(main) instanceof BuoysImageFragment);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoImages).getVisibility());
        ViewGroup images = main.findViewById(R.id.llImages);
        assertEquals(10, images.getChildCount());
        ImageView third = (ImageView) images.getChildAt(3);
        assertEquals("13.gif", third.getContentDescription());
        // Decoding happens later than layout, so the drawable is polled for before the tap.
        waitFor("the decoded images", () -> third.getDrawable() != null);

        third.performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        List<String> pages = (List<String>) full.getSerializableExtra(FullscreenImageActivity.EXTRA_IMAGES);
        // The list starts at the tapped image and wraps: the images after 13.gif come first, then
        // 11.gif and 12.gif, which come before it.
        assertEquals("[13.gif, 21.gif, 22.gif, 23.gif, 31.png, 32.png, 33.gif, 11.gif, 12.gif]", pages.toString());
        FullscreenImageActivity screen = Robolectric.buildActivity(FullscreenImageActivity.class, full).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPagerBigGallery);
        settle();
        assertEquals(0, filledDot(pager));
        // A leftward drag across 80% of the width at mid height; with a width of 1000 it goes down
        // at 900, moves to 500 and 100, and lifts at 100.
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, w * 9 / 10}, {MotionEvent.ACTION_MOVE, w / 2},
                {MotionEvent.ACTION_MOVE, w / 10}, {MotionEvent.ACTION_UP, w / 10}}) {
            // Down time 0 and meta state 0; only the action and x change from step to step.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), step[0], step[1], y, 0));
        }
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Both the pager and its dot row must have moved on by exactly one page.
        assertEquals(1, filledDot(pager));
        screen.findViewById(R.id.ivClose).performClick();
        assertTrue(screen.isFinishing());

        // A notification naming a stored image opens it full screen.
        Bundle extras = new Bundle();
        // The "image" extra names a stored file; the started activity's image list must begin with
        // it.
        extras.putString("image", "31.png");
        MainActivity fromPush = launch(extras).get();
        Intent shown = shadowOf(fromPush).getNextStartedActivity();
        assertEquals("31.png", ((List<String>) shown.getSerializableExtra(FullscreenImageActivity.EXTRA_IMAGES)).get(0));
    }

    @Test
    public void newsListsSectionsAndUserNewsAndReadingLowersTheBadge() {
        MainActivity main = launchHome();
        TextView badge = main.findViewById(R.id.tvNavNewsNotification);
        // The badge fills in asynchronously; two items are unread before the user's own item is
        // added.
        waitFor("the unread badge", () -> "2".contentEquals(badge.getText()));
        Map<String, Object> userNews = new HashMap<>();
        // Written under the current user's own News node, which the list shows as a separate "For
        // you" section.
        userNews.put("Users/" + main.getCurrentUser().getUid() + "/News/u1", news("Your own news", 1764700000L));
        FirebaseDatabase.getInstance().getReference().updateChildren(userNews, null);

        openDrawerEntry(main, R.id.navNews);
        RecyclerView sections = main.findViewById(R.id.rvAllNews);
        waitFor("the user's news", () -> rowTexts(sections).size() == 2);
        // Each row's text is its section title followed by its items, newest first, each with a
        // time after its title.
        assertTrue(rowTexts(sections).get(0).matches("Test section Second test news .* First test news .*"));
        assertTrue(rowTexts(sections).get(1).startsWith("For you Your own news "));
        // The user's item counts as unread too, so the badge rises from 2 to 3.
        assertEquals("3", badge.getText().toString());

        // Row 1 of section 0 is "First test news", since the newer item sits above it.
        newsRow(main, 0, 1).performClick();
        settle();
        assertTrue(currentFragment(main) instanceof NewsDetailFragment);
        assertEquals("First test news", this.<TextView>view(main, R.id.tvNewsTitle).getText().toString());
        // The time is formatted with the default locale, so the expected text is built the same
        // way instead of being fixed.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(1764500000000L)),
                this.<TextView>view(main, R.id.tvNewsTime).getText().toString());
        // The body must reach the WebView exactly as stored, with its % and # characters
        // unchanged.
        assertEquals("<p>Body one: 100% #1</p>", shadowOf(this.<WebView>view(main, R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertEquals("2", badge.getText().toString());

        main.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, newsRow(main, 0, 0).findViewById(R.id.ic_read).getVisibility());
        // The row just read hides its ic_read mark while the unread row still shows it, so VISIBLE
        // marks an item not yet read.
        assertEquals(View.INVISIBLE, newsRow(main, 0, 1).findViewById(R.id.ic_read).getVisibility());
        // Opens and leaves the two items still unread: row 0 of each section.
        for (int[] row : new int[][]{{0, 0}, {1, 0}}) {
            newsRow(main, row[0], row[1]).performClick();
            settle();
            main.onBackPressed();
            settle();
        }
        // With no unread items left, the badge is hidden instead of showing 0.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void notificationTapOpensTheBrowserOrTheBuoyWhenTheAppIsClosed() {
        Intent browser = tapNotification("url", "https://www.ndbc.noaa.gov/station_page.php");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.ndbc.noaa.gov/station_page.php", browser.getDataString());

        // With no running task, a buoy push starts SplashActivity rather than MainActivity.
        Intent start = tapNotification("code", "41002");
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // Starts MainActivity straight away with the splash intent's extras, which carry the buoy
        // code.
        MainActivity main = launch(start.getExtras()).get();
        waitFor("the buoy detail", () -> currentFragment(main) instanceof DetailFragment);
        assertEquals("41002", this.<TextView>view(main, R.id.tvBuoyIndex).getText().toString());
    }

    @Test
    public void notificationTapWhileRunningStacksTheBuoyOrTheNews() {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity main = controller.get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // Fakes a running task whose base is MainActivity, so the service treats the app as open
        // and targets MainActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent toFront = tapNotification("code", "41001");
        assertEquals(MainActivity.class.getName(), toFront.getComponent().getClassName());
        // Delivers the tap to the existing activity instead of starting a new one.
        controller.newIntent(toFront);
        waitFor("the buoy detail", () -> currentFragment(main) instanceof DetailFragment);
        assertEquals("41001", this.<TextView>view(main, R.id.tvBuoyIndex).getText().toString());

        // A news item newer than the cache is fetched by its id; an unknown id shows no data.
        Map<String, Object> fresh = new HashMap<>();
        fresh.put("News/n3", news("Fresh test news", 1764800000L));
        FirebaseDatabase.getInstance().getReference().updateChildren(fresh, null);
        controller.newIntent(tapNotification("news-id", "n3"));
        waitFor("the fetched news", () -> "Fresh test news".contentEquals(this.<TextView>view(main, R.id.tvNewsTitle).getText()));
        // Two back stack entries: the buoy detail opened above and this news detail.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        controller.newIntent(tapNotification("news-id", "missing"));
        waitFor("the no-data text", () -> view(main, R.id.tvNoData).getVisibility() == View.VISIBLE);
        // With no item for the id, the content layout is hidden and only the no-data text shows.
        assertEquals(View.GONE, view(main, R.id.layoutContent).getVisibility());
    }

    /** Receives a push with one data entry, checks the posted notification, taps it; returns the started intent. */
    private Intent tapNotification(String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        // The body text includes the value, so each push in a test can be told apart below.
        Robolectric.setupService(BuoyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, "Buoy news", "Tap to see " + value));
        Notification posted = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            // Notifications from earlier pushes stay posted, so the one to tap is found by its
            // text; if several match, the last one in the list is kept.
            if (("Tap to see " + value).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) posted = n;
        }
        assertNotNull("the posted notification", posted);
        try {
            posted.contentIntent.send();
        } catch (Exception e) {
            // PendingIntent.send throws a checked exception when the intent is cancelled; it is
            // rethrown unchecked so the test fails.
            throw new RuntimeException(e);
        }
        settle();
        // The pending intent starts its activity through the application, so the started intent is
        // read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View newsRow(MainActivity main, int section, int row) {
        RecyclerView sections = main.findViewById(R.id.rvAllNews);
        // Indexes are child positions, so only rows that are currently laid out can be reached.
        return ((RecyclerView) sections.getChildAt(section).findViewById(R.id.rvNews)).getChildAt(row);
    }

    /** The index of the filled dot on the pager's current page, checking there is one dot per page. */
    private static int filledDot(ViewPager pager) {
        ViewGroup dots = pager.getCurrentPageView().findViewById(R.id.llPositionImages);
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        int filled = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as filled when its drawable came from ic_lens_black_24dp; the assertion
            // below allows at most one such dot, and -1 comes back if there is none.
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_lens_black_24dp) {
                assertEquals(-1, filled);
                filled = i;
            }
        }
        return filled;
    }

    private static Map<String, Object> news(String title, long datetime) {
        Map<String, Object> news = new HashMap<>();
        news.put("title", title);
        news.put("body", "<p>" + title + "</p>");
        news.put("datetime", datetime);
        // Every item built here has section 9, so they all land in the same section.
        news.put("section", 9);
        return news;
    }

    /**
     * Unchecked cast to whatever type the caller names; a mismatched view fails with
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(MainActivity main, int id) {
        return (T) main.findViewById(id);
    }
}
