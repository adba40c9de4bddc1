/*
 * Shows a single buoy on a map with a custom info window and, when permission allows, the device's
 * location layer. newInstance puts the buoy into the arguments, and onViewCreated reads it back,
 * titles the toolbar with the buoy index, turns the text coordinates into a LatLng and asks for
 * the map asynchronously. onMapReady then stores the map, asks for fine location permission, draws
 * the marker, centres the camera and sets this fragment as the map's info window adapter. The
 * location layer is switched on from requestPermission or, after a prompt, from
 * onRequestPermissionsResult, in both cases only once mMap is set.
 */
package com.telvebex.com.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telvebex.com.R;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyPrefs;

public class TopMapFragment extends BaseChildMapFragment implements OnMapReadyCallback, GoogleMap.InfoWindowAdapter {

    /**
     * Request code that links the permission result back to this screen's request;
     * onRequestPermissionsResult only acts on this value.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_1 = 1001;

    private BuoyModel mData;
    /**
     * Null until onMapReady runs, which is why the permission paths check it before touching the
     * map.
     */
    private GoogleMap mMap;
    /**
     * Built in onViewCreated before getMapAsync is called, so onMapReady can rely on it for both
     * the marker and the camera.
     */
    private LatLng latLng;

    /**
     * The buoy is kept in the arguments bundle, so a fragment recreated by the system still has it.
     */
    public static TopMapFragment newInstance(BuoyModel data) {
        TopMapFragment fragment = new TopMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("buoy", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mData = (BuoyModel) getArguments().getSerializable("buoy");

        mContext.setToolbarTitle(mData.getBuoyIndex());

        // Any coordinate that fails to parse stays at 0. For example, latitude "36.6" with
        // longitude "n/a" puts the marker at 36.6, 0.
        double latitude = 0, longitude = 0;
        try {
            latitude = Double.parseDouble(mData.getBuoyLat());
        } catch (Exception ignored) {
        }

        try {
            longitude = Double.parseDouble(mData.getBuoyLng());
        } catch (Exception ignored) {
        }

        latLng = new LatLng(latitude, longitude);

        // The map arrives later through onMapReady, so nothing in this method may use mMap.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // clear removes any marker left from an earlier callback, so the buoy is drawn only once.
        mMap.clear();
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // mMap is already assigned at this point, so if the permission is already held the
        // location layer can be turned on at once.
        requestPermission();
        drawMarkers(mMap);
        // Centres on the buoy at zoom level 4.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4));
        mMap.setInfoWindowAdapter(this);
    }

    private void drawMarkers(GoogleMap mMap) {

        // Joins the name, latitude and longitude with line breaks. getInfoContents puts this text
        // in a plain TextView, where each part shows on its own line.
        String snippet = mData.getBuoyName() + "\n" + "Lat. : " + mData.getBuoyLat() + "\n" + "Long.: " + mData.getBuoyLng();

        Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).title(mData.getBuoyIndex()).snippet(snippet));

        // Buoys marked as favourite, looked up by their index, get a blue marker; all others keep
        // the default marker.
        if (MyPrefs.isFavourite(mContext, mData.getBuoyIndex())) {
            marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, and the map then asks getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Built fresh on each call from the marker's title and snippet, so the window shows
        // whatever drawMarkers stored on the marker.
        LinearLayout info = new LinearLayout(mContext);
        info.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(mContext);
        title.setTextColor(Color.parseColor("#053098"));
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(marker.getTitle());

        TextView snippet = new TextView(mContext);
        snippet.setTextColor(Color.parseColor("#2245a1"));
        snippet.setText(marker.getSnippet());

        info.addView(title);
        info.addView(snippet);

        return info;
    }

    private void requestPermission() {
        // Below Android M, permissions are granted at install time, so the location layer is
        // switched on without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If the user has refused before, a message explains why location is wanted. Only
                // its OK button goes on to ask again; cancel leaves the layer off.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(getString(R.string.access_to_location_for_center))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_1);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_1);
                }
            } else {
                if (mMap != null) {
                    mMap.setMyLocationEnabled(true);
                }
            }
        } else {
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_1: {
                // An empty result array means the request was cancelled, and it is handled like a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Checks the permission again before setMyLocationEnabled, which throws a
                    // SecurityException when location permission is missing.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }

                } else {
                    // On refusal, the user is told that some features need location, and OK asks
                    // for the permission again.
                    new AlertDialog.Builder(mContext)
                            .setMessage(getString(R.string.some_features))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION_1);
                                }
                            }).show();
                }

                return;
            }
        }

        // Request codes other than this screen's own go to the parent's handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
