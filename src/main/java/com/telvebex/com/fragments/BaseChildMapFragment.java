package com.telvebex.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telvebex.com.R;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.DrawMarkers;

/**
 * <h1>BaseChildMapFragment</h1>
 * Map of all stored buoys; a tap on a marker's info window opens that buoy's detail. Subclasses
 * override onMapReady for their own map.
 */
public class BaseChildMapFragment extends SupportMapFragment implements IBaseChildFragment, OnMapReadyCallback {

    /**
     * Set when attached. The host must be a MainActivity.
     */
    protected MainActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (MainActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is set in onAttach, which always runs before onViewCreated.
        mContext.setToolbarTitle(R.string.map_all_buoys);
        getMapAsync(this);
    }

    /**
     * Markers are added by DrawMarkers, each tagged with its BuoyModel, which the info window
     * click opens.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Cleared first so markers from an earlier call are not drawn twice.
        googleMap.clear();
        new DrawMarkers(mContext, googleMap).execute();
        // The listener is set at once, so a click can arrive before every marker is drawn.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The instanceof check also rejects a null tag; markers without a BuoyModel are
                // ignored.
                if (marker.getTag() instanceof BuoyModel) {
                    // Added on top, so back returns to this map.
                    mContext.addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance((BuoyModel) marker.getTag()));
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back at the map asks to quit, like the other root screens.
        return true;
    }
}
