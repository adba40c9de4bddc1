/*
 * Loads an image from a URL on a background thread and, if it decodes, shows it in the image view
 * given to the constructor.
 */
package com.telvebex.com.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class GetIcon extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();

    public GetIcon(Context ctx, ImageView iconImageView) {
        imageView = iconImageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String urldisplay = urls[0];
        Bitmap bmp = null;

        try {
            // Opens the URL with default settings, so no timeouts are set here. Any failure is
            // logged and leaves the bitmap null, including a malformed URL or a stream that cannot
            // be decoded.
            InputStream in = new URL(urldisplay).openStream();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "Error: \n" + e.getMessage());
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        // A null bitmap leaves the view's current image in place.
        if (bmp != null && imageView != null) {
            imageView.setImageBitmap(bmp);
        }
    }
}
