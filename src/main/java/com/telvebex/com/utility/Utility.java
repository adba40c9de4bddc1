package com.telvebex.com.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import com.telvebex.com.models.Screen;

/**
 * Keeps the display size for banner selection and opens links in the browser.
 */
public class Utility {

    private static Screen mScreen;

    /**
     * Stores the current display size in pixels; called again after a rotation it keeps the new
     * width.
     */
    public static void updateScreen(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // A new Screen replaces the old one, so anyone holding the earlier object keeps the
        // earlier width.
        mScreen = new Screen(size.x);
    }

    /**
     * Null until updateScreen has run.
     */
    public static Screen getScreen() {
        return mScreen;
    }

    /**
     * A null or empty url is ignored.
     */
    public static void openBrowser(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
