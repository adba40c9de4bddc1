package com.telvebex.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvebex.com.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.WebStandIn;

/**
 * The README's start: runs the app in Robolectric on the sample data in stubs/ (web stand-in and
 * Firebase stand-in), launches SplashActivity as the launcher would, follows to MainActivity,
 * prints the home list and saves a screenshot as target/launch.png. Run by name only:
 * mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The sample data under stubs/ replaces the test resources for this run.
        WebStandIn.start(new File("stubs/web"));
        useDatabase(new File("stubs/firebase/database.json"));
        MainActivity activity = launchHome();
        settle();
        System.out.println("Home screen of " + activity.getString(R.string.app_name) + ":");
        for (String row : rowTexts(activity.findViewById(R.id.rvRegionsList))) {
            System.out.println("  " + row);
        }

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480×800 before drawing, so it fills
        // the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only under NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File out = new File("target/launch.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless; the quality value has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
