/*
 * Reads every buoy from the local database on a background thread and places a map marker for
 * each, turning favourites blue. The context passed in is cast to AppCompatActivity, so it must be
 * one; that activity supplies the progress bar and the UI thread. doInBackground does the database
 * read and builds each marker's values. Each GoogleMap call is posted with runOnUiThread, since
 * the map may only be changed on the main thread.
 */
package com.telvebex.com.support;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvebex.com.R;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;

import java.util.List;

public class DrawMarkers extends AsyncTask<String, Void, String>{

    /**
     * Filled in doInBackground and read only by drawMarkers on the same background thread.
     */
    private List<BuoyModel> mData;

    private ProgressBar mProgressBar;
    private final Context ctx;
    private final AppCompatActivity activity;
    private final GoogleMap mMap;

    public DrawMarkers(Context context, GoogleMap mMap) {
        this.ctx = context;
        this.activity = (AppCompatActivity)context;
        this.mMap = mMap;
    }

    @Override
    protected void onPreExecute() {
        mProgressBar = activity.findViewById(R.id.progress_bar);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        mData = new BuoyModelServiceImpl(ctx).getAll();

        try {
            // A coordinate that Double.parseDouble cannot read throws here and ends the loop;
            // markers already posted stay on the map and the remaining buoys get none.
            drawMarkers(mMap, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String dataFromApi) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void drawMarkers(final GoogleMap mMap, final AppCompatActivity activity) {
        for(int index = 0; index < mData.size(); index++) {

            final String title = mData.get(index).getBuoyName();
            final LatLng position = new LatLng(Double.parseDouble(mData.get(index).getBuoyLat()), Double.parseDouble(mData.get(index).getBuoyLng()));
            final String markerTitle = mData.get(index).getBuoyIndex();
            // The snippet is the buoy name followed by latitude and longitude on their own lines,
            // built from the raw strings, not the parsed doubles.
            final String snippet = title+"\nLat. : "+mData.get(index).getBuoyLat()+"\nLong.: "+mData.get(index).getBuoyLng();
            final BuoyModel model = mData.get(index);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The marker title is the buoy index, which isFavourite matches against the
                    // stored favourites; the tag lets any code holding the Marker get the
                    // BuoyModel back.
                    Marker marker = mMap.addMarker(new MarkerOptions().position(position).title(markerTitle).snippet(snippet));
                    marker.setTag(model);
                    if(MyPrefs.isFavourite(ctx, marker.getTitle())) {
                        // Favourites get the blue default marker.
                        marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    }
                }
            });


        }
    }
}
