package com.telvebex.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.activities.SplashActivity;
import com.telvebex.com.support.MyGlobals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.WebStandIn;

/**
 * Common set-up for the tests: the web stand-in serves src/test/resources/web, the Firebase
 * stand-in reads src/test/resources/testdb.json (or a test's own JSON), and the app is launched
 * from SplashActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final File TEST_DB = new File("src/test/resources/testdb.json");

    /**
     * Runs before each test so that the web root, database, sign-in, analytics log and MyGlobals
     * values from an earlier test do not carry over.
     */
    @Before
    public void resetWorld() {
        WebStandIn.start(new File("src/test/resources/web"));
        useDatabase(TEST_DB);
        FirebaseAuth.getInstance().signOut();
        FirebaseAnalytics.getLoggedEvents().clear();
        MyGlobals.ALERTS_LIST.clear();
        MyGlobals.SUNRISE = "";
        MyGlobals.SUNSET = "";
        MyGlobals.MOON_PHASE = "";
    }

    /** Points the Firebase stand-in at a database file; it is read at the next use. */
    protected static void useDatabase(File json) {
        // The path is absolute so the later read does not depend on the working directory. The
        // reset makes the next use read this file.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, json.getAbsolutePath());
        FirebaseDatabase.reset();
    }

    /** Writes the given JSON to a temporary file and points the Firebase stand-in at it. */
    protected static void useDatabase(String json) {
        try {
            File file = File.createTempFile("testdb", ".json");
            // The file is removed when the JVM exits, not at the end of the test.
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            useDatabase(file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper and lets background work (AsyncTasks, downloads) go on until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Waits 15 seconds at most, polling every 20 ms. Background threads keep running
        // meanwhile, since the sleep only blocks the test thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so results that background threads post to the main looper
            // are seen first.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Idles the main looper a few times with short pauses so posted work and quick tasks finish. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches SplashActivity with the given extras and follows it to MainActivity. */
    protected static ActivityController<MainActivity> launch(Bundle extras) {
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (extras != null) launcher.putExtras(extras);
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Robolectric does not start the next activity itself. The intent SplashActivity started
        // is read from its shadow, and MainActivity is built from it by hand.
        waitFor("the splash screen to finish", () -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Launches the app and waits for the home list. */
    protected static MainActivity launchHome() {
        MainActivity activity = launch(null).get();
        // At least one row means the list has loaded; an empty list keeps the wait going.
        waitFor("the home list", () -> rowTexts(activity.findViewById(R.id.rvRegionsList)).size() > 0);
        return activity;
    }

    /** The texts of every TextView in a RecyclerView's rows, row by row, in order. */
    protected static List<String> rowTexts(View list) {
        List<String> texts = new ArrayList<>();
        // Anything but a RecyclerView, null included, gives an empty list, so waits keep polling
        // while the list is absent.
        if (!(list instanceof RecyclerView)) return texts;
        RecyclerView rv = (RecyclerView) list;
        // Only the rows laid out as children are read, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collectTexts(rv.getChildAt(i), row);
            // Each text is followed by a space and the row is trimmed, e.g. "41001" and "East
            // Hatteras" give "41001 East Hatteras".
            texts.add(row.toString().trim());
        }
        return texts;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Views that are not visible are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The Live tab's rows (the non-empty texts of llDetailsContent) under a view. */
    protected static List<String> liveRows(View root) {
        List<String> rows = new ArrayList<>();
        ViewGroup content = root.findViewById(R.id.llDetailsContent);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            // Every child of llDetailsContent must be a TextView; any other view throws
            // ClassCastException here.
            String t = ((TextView) content.getChildAt(i)).getText().toString();
            if (!t.isEmpty()) rows.add(t);
        }
        return rows;
    }

    /** Opens the slider menu and taps one of its entries. */
    protected static void openDrawerEntry(MainActivity main, int id) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        main.findViewById(id).performClick();
        settle();
    }

    /** The value now stored at a path of the Firebase stand-in (listeners are called on the main looper). */
    protected static Object dbValue(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Removed on the first call, so a later change cannot overwrite the returned
                // value.
                FirebaseDatabase.getInstance().getReference(path).removeEventListener(this);
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value arrives only once the main looper runs. The result is null if nothing arrived
        // by then or nothing is stored at the path.
        settle();
        return value[0];
    }

    /** The fragment now in the main container. */
    protected static Object currentFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.flDrawerLayoutContainer);
    }
}
