package com.telvebex.com.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvebex.com.R;
import com.telvebex.com.data.FireBaseUsersData;
import com.telvebex.com.data.NearestData;
import com.telvebex.com.models.BuoyModel;

import java.util.List;

/**
 * Finds the stored buoy nearest to the device's last known location and opens its detail in
 * place of this screen. Asks for the location permission first when it is not granted.
 *
 * <h1>NearestToMeFragment</h1>
 */
public class NearestToMeFragment extends BaseChildFragment {

    /**
     * The result handler below matches on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1002;

    private TextView tvNearestToMe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearest_to_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.nearest_to_me);
        tvNearestToMe = view.findViewById(R.id.tvNearestToMe);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findNearest();
        } else {
            // The fragment's own requestPermissions routes the answer back to
            // onRequestPermissionsResult here.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go on to the default handling.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // An empty grantResults counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findNearest();
            } else {
                tvNearestToMe.setText(R.string.location_permission_needed);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes the last GPS fix, else the last network fix; stores it as the user's position and
     * ranks the buoys off the UI thread.
     */
    private void findNearest() {
        Location location = null;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager != null) {
                // Only cached fixes are read, so the position can be old; no new fix is requested.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        if (location == null) {
            tvNearestToMe.setText(R.string.no_location);
            return;
        }

        // Copied to finals for the background task.
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        // The position is stored only when there is a current user.
        if (mContext.getCurrentUser() != null) {
            new FireBaseUsersData().updateCurrentPosition(mContext, mContext.getCurrentUser(), lat, lng, null);
        }

        new AsyncTask<Void, Void, List<BuoyModel>>() {
            @Override
            protected List<BuoyModel> doInBackground(Void... voids) {
                // The ranking reads the stored buoys, so it runs off the UI thread. Its first
                // entry is opened as the nearest.
                return NearestData.generate(mContext, lat, lng, true);
            }

            @Override
            protected void onPostExecute(List<BuoyModel> nearest) {
                // The screen may have been left while ranking; then nothing opens.
                if (getActivity() == null) {
                    return;
                }
                // An empty result shows n/a and stays on this screen.
                if (nearest.isEmpty()) {
                    tvNearestToMe.setText(R.string.n_a);
                } else {
                    // Replaced rather than stacked, so back from the detail does not come back
                    // here and search again.
                    mContext.replaceFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(nearest.get(0)));
                }
            }
        }.execute();
    }
}
