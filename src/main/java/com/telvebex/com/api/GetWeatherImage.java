/*
 * Schedules a download of one image URL into the app's external files folder "WeatherImages",
 * naming the file after the slot position given to the constructor. doInBackground makes sure the
 * folder exists, deletes any file already stored under that name and then hands the request to the
 * system DownloadManager. The transfer runs on after the task ends, so the task itself always
 * returns null and gives no sign of completion.
 */
package com.telvebex.com.api;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.telvebex.com.R;
import com.telvebex.com.support.MyUtils;

import java.io.File;

public class GetWeatherImage extends AsyncTask<String, Void, Bitmap> {
    private final Context ctx;
    /**
     * Chooses the fixed file name that this download is stored under.
     */
    private final int whichImage;


    public GetWeatherImage(Context ctx, int position) {
        this.ctx = ctx;
        this.whichImage = position;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; any others are ignored.
        String imageURL = urls[0];


        // This is the same directory that setDestinationInExternalFilesDir below writes into, so
        // the delete and the download refer to the same file.
        File folder = new File(ctx.getExternalFilesDir(null)
                + File.separator + "WeatherImages");
        MyUtils.checkMakeDir(folder);
        String imageFileName;

        // The position picks a fixed file name for that slot. Positions outside 0 to 8 use
        // "00.png".
        switch (whichImage) {
            case (0):
                imageFileName = "11.gif";
                break;
            case (1):
                imageFileName = "12.gif";
                break;
            case (2):
                imageFileName = "13.gif";
                break;
            case (3):
                imageFileName = "21.gif";
                break;
            case (4):
                imageFileName = "22.gif";
                break;
            case (5):
                imageFileName = "23.gif";
                break;
            case (6):
                imageFileName = "31.png";
                break;
            case (7):
                imageFileName = "32.png";
                break;
            case (8):
                imageFileName = "33.gif";
                break;
            default:
                imageFileName = "00.png";
        }

        try {
            // The download manager never overwrites: the earlier image of the slot goes first, so
            // the new one is stored under the slot's name and not a suffixed one.
            new File(folder, imageFileName).delete();
            Uri uri = Uri.parse(imageURL);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The download may use Wi-Fi or mobile data, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(ctx.getString(R.string.app_name))
                    .setDescription("Synchronizing images")
                    .setDestinationInExternalFilesDir(ctx, "/WeatherImages", imageFileName);

            DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            // If the download service is unavailable, nothing is queued and the old file stays
            // deleted.
            if (manager != null) {
                manager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always null because the download finishes later, outside this task.
        return null;
    }
}
