/*
 * Main region-list screen. Buoy models and the area and region list are loaded on a background
 * thread and shown through AreasAndRegionsRvAdapter. They are reloaded on each
 * ACTION_UPDATED_BUOYS broadcast and whenever FirebaseBuoysData.generate reports a result. Whether
 * that Firebase step runs depends on GeneralSettings, either cached or fetched. A launch code
 * passed to newInstance opens the matching buoy's detail once after a load. An interstitial ad is
 * requested up front and shown on back press when loaded.
 */
package com.telvebex.com.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telvebex.com.R;
import com.telvebex.com.adapters.AreasAndRegionsRvAdapter;
import com.telvebex.com.data.AreasAndRegionsData;
import com.telvebex.com.data.FirebaseBuoysData;
import com.telvebex.com.data.FirebaseGeneralSettings;
import com.telvebex.com.data.ResponseCallback;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.models.GeneralSettings;
import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.util.List;

public class SearchFragment extends BaseChildFragment {

    private BuoyModelService mBuoyModelService;
    private List<BuoyModel> mData;

    /**
     * Set by newInstance; when it is true and favourites are saved, the screen is replaced by
     * FavouritesFragment.
     */
    private boolean isFromLaunch;
    /**
     * Buoy index to open after data is shown; null means none.
     */
    private String mLaunchedCode;
    private AreasAndRegionsRvAdapter mAreasAndRegionsRvAdapter;
    private List<String> mAreasAndRegionsList;
    private InterstitialAd mInterstitialAd;

    RecyclerView rvRegionsList;

    public static SearchFragment newInstance(boolean isFromLaunch, String launchedCode) {
        SearchFragment fragment =  new SearchFragment();
        fragment.isFromLaunch = isFromLaunch;
        fragment.mLaunchedCode = launchedCode;
        return fragment;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; each ACTION_UPDATED_BUOYS broadcast reruns
        // loadData.
        mContext.registerReceiver(mReceiver, new IntentFilter(MyGlobals.ACTION_UPDATED_BUOYS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.app_name);
        mBuoyModelService = new BuoyModelServiceImpl(mContext);

        TextView tvShowAllBuoys = view.findViewById(R.id.tvShowAllBuoys);
        tvShowAllBuoys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.replaceFragment(R.id.flDrawerLayoutContainer, BuoysFragment.newInstance(null, false));
            }
        });

        rvRegionsList = view.findViewById(R.id.rvRegionsList);

        // replaceFragment swaps this fragment out, but the rest of onViewCreated still runs,
        // including the ad request and the data load.
        if (isFromLaunch && MyPrefs.getAllFavourites(mContext).size() > 0) {
            mContext.replaceFragment(R.id.flDrawerLayoutContainer, new FavouritesFragment());
        }

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_interstitial_id));
        // Each closed ad triggers a new request, so a fresh ad is loading for the next back press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        loadData();

        GeneralSettings settings = MyPrefs.getGeneralSettings(mContext);

        // There are three cases. Cached settings with updates enabled load from Firebase now. With
        // no cached settings, they are fetched first and Firebase is loaded only if the result
        // allows it. Cached settings with updateDisabled skip Firebase and keep the local data.
        if (settings != null && !settings.updateDisabled){
            loadDataFromFirebase();
        } else if (settings == null) {
            new FirebaseGeneralSettings().fetchGeneralSettings(mContext, new ResponseCallback<GeneralSettings>() {
                @Override
                public void onResult(GeneralSettings result) {
                    if (result != null && !result.updateDisabled) {
                        loadDataFromFirebase();
                    }
                }

                // On error the Firebase load is skipped and the local data from loadData stays
                // shown.
                @Override
                public void onError(String message) {

                }
            });
        }
    }

    private void showData() {
        if (mData == null || mData.isEmpty()) {
            mAreasAndRegionsRvAdapter = new AreasAndRegionsRvAdapter(mAreasAndRegionsList, mContext);
            rvRegionsList.setAdapter(mAreasAndRegionsRvAdapter);
        } else {
            mAreasAndRegionsRvAdapter = new AreasAndRegionsRvAdapter(mAreasAndRegionsList, mContext);
            rvRegionsList.setAdapter(mAreasAndRegionsRvAdapter);
        }

        // launchDetail clears the code, so only the first load that reaches here opens a detail;
        // later reloads do not.
        if (mLaunchedCode != null) {
            launchDetail(mLaunchedCode);
        }
    }

    private void loadData() {
        // The service and region data are loaded off the UI thread, then handed back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mData = mBuoyModelService.getAll();
                mAreasAndRegionsList = AreasAndRegionsData.generate(mContext);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData();
                    }
                });
            }
        }).start();
    }

    private void loadDataFromFirebase(){
        new FirebaseBuoysData().generate(mContext, new ResponseCallback<List<BuoyModel>>() {
            @Override
            public void onResult(List<BuoyModel> result) {
                loadData();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Clears mLaunchedCode before searching. An empty code opens nothing. Otherwise the first buoy
     * whose index equals the code gets a DetailFragment, and no match opens nothing.
     */
    private void launchDetail(String code) {
        mLaunchedCode = null;
        if (!TextUtils.isEmpty(code)) {
            for (BuoyModel buoy : mData) {
                if (buoy.getBuoyIndex().equals(code)) {
                    mContext.addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(buoy));
                    break;
                }
            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onBackPressed() {
        // If no ad has finished loading, the back press goes ahead without one; either way the
        // base result is returned.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemGoToBuoys) {
            // The menu item opens BuoysFragment with true as the second argument, while the "show
            // all" text opens it with false.
            mContext.replaceFragment(R.id.flDrawerLayoutContainer, BuoysFragment.newInstance(null, true));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
