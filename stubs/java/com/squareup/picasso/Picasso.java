/*
 * Stand-in for Picasso (com.squareup.picasso.Picasso): load(url).into(imageView) downloads the
 * image with HttpURLConnection on a background thread, decodes it and sets it on the main thread.
 * A newer request into the same ImageView wins; on failure nothing is set.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Picasso {

    private static final Picasso INSTANCE = new Picasso();

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Picasso-Stand-in");
            t.setDaemon(true);
            return t;
        }
    });
    /** The latest request per ImageView; only it may set its bitmap. */
    private final Map<ImageView, RequestCreator> latest = new WeakHashMap<>();

    private Picasso() {
    }

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }

    /**
     * Unlike Picasso, there is no null-target or main-thread check and no memory cache, so every
     * request downloads again.
     */
    void submit(final RequestCreator request, final ImageView target) {
        synchronized (latest) {
            latest.put(target, request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(request.url);
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (latest) {
                            if (latest.get(target) != request) {
                                return;
                            }
                            latest.remove(target);
                        }
                        target.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w("Picasso", "HTTP " + code + " for " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    Log.w("Picasso", "Not an image: " + url);
                }
                return bitmap;
            }
        } catch (Exception e) {
            Log.w("Picasso", "Failed to load " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
