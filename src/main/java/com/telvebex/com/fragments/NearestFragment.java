/*
 * Lists the buoys that NearestData returns for the position of one buoy and opens a DetailFragment
 * when a row is tapped. The list object is shared with BuoysRvAdapter. A background thread
 * computes the items and posts them to the UI thread, where they are appended and the adapter is
 * notified. Each tap also logs the chosen buoy to Firebase Analytics.
 */
package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.BuoysRvAdapter;
import com.telvebex.com.data.NearestData;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.utility.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to display list of buoys locations nearest to the selected one.
 */
public class NearestFragment extends BaseChildFragment implements BuoysRvAdapter.OnItemClickListener {

    private BuoyModel mData;
    /**
     * Shared with the adapter from onCreateView on; only its contents change.
     */
    private List<BuoyModel> mBuoysList;

    public NearestFragment() {
        this.mBuoysList = new ArrayList<>();
    }

    /**
     * Stores the buoy under the key "buoy", which onCreateView reads back.
     */
    public static NearestFragment newInstance(BuoyModel item) {
        NearestFragment fragment = new NearestFragment();
        Bundle args = new Bundle();
        args.putSerializable("buoy", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The buoy is kept in the arguments, so a fragment the system recreates still has it.
        mData = (BuoyModel) getArguments().getSerializable("buoy");
        View view = inflater.inflate(R.layout.fragment_nearest, container, false);
        // Final so the posted Runnable can reach the view and its adapter.
        final RecyclerView rvBuoysList = view.findViewById(R.id.rvBuoysList);
        final BuoysRvAdapter buoysRvAdapter = new BuoysRvAdapter(mBuoysList, getContext(), this);
        rvBuoysList.setAdapter(buoysRvAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each coordinate falls back to 0 when its text fails to parse, so a latitude of
                // null or "abc" is searched as 0.0.
                double lat = 0, lng  = 0;
                try {
                    lat = Double.parseDouble(mData.getBuoyLat());
                } catch (Exception e) {
                }
                try {
                    lng = Double.parseDouble(mData.getBuoyLng());
                } catch (Exception e) {
                }
                final List<BuoyModel> items = NearestData.generate(mContext, lat, lng, false);
                // The list is filled on the UI thread, together with notifyDataSetChanged.
                rvBuoysList.post(new Runnable() {
                    @Override
                    public void run() {
                        mBuoysList.addAll(items);
                        buoysRvAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        return view;
    }

    /**
     * Called when the item is clicked.
     *
     * @param item BuoyModel instance
     */
    @Override
    public void onItemClick(BuoyModel item) {
        //start details fragment
        mContext.addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(item));
        // Logs the buoy's index, name and coordinates, with null passed as the second argument.
        FirebaseAnalyticsUtil.logSelectedItem(mContext.getFirebaseAnalytics(), null, item.getBuoyIndex(), item.getBuoyName(), item.getBuoyLat(), item.getBuoyLng());
    }
}
