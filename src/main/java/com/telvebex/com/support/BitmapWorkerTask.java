/*
 * Loads an image file off the UI thread, shrunk by a power-of-two sample factor chosen for a
 * target width and height, and sets it on an ImageView. The constructor looks up the activity's
 * progress_bar. onPreExecute shows it, doInBackground decodes the path passed as the first execute
 * argument, and onPostExecute hides the bar and shows the bitmap only if decoding produced one and
 * the view still exists.
 */
package com.telvebex.com.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telvebex.com.R;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

    private final ProgressBar mProgressBar;
    /**
     * Held weakly so a pending decode does not keep the view alive; get() may then return null.
     */
    private final WeakReference<ImageView> imageViewReference;
    private final int imageWidth;
    private final int imageHeight;

    public BitmapWorkerTask(Activity activity, ImageView imageView, int width, int height) {
        imageViewReference = new WeakReference<>(imageView);
        imageWidth = width;
        imageHeight = height;
        mProgressBar = activity.findViewById(R.id.progress_bar);
    }

    @Override
    protected void onPreExecute() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeSampledBitmapFromResource(params[0], imageWidth, imageHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private static Bitmap decodeSampledBitmapFromResource(String absolute, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absolute, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(absolute, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles the factor while both halved sides stay at or above the target, so neither
            // side drops below it. Example: a 2000x1500 image with a 550x550 target gives halves
            // 1000 and 750; factor 2 passes, then 750/2 = 375 fails, so 2 is returned.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
