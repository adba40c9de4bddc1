/*
 * Shared activity base that builds the drawer layout, toolbar and slider menu, and rotates a
 * Google AdMob banner with custom banners fetched as BannerSettings through FireBaseDbService.
 * onCreate wires the views and starts the fetch. onResume starts a Handler loop whose runnable
 * reads the Screen and mBannerSettings, picks a banner, calls toggleAds and reposts itself, and
 * onPause cancels it. Subclasses also get fragment swapping, toolbar helpers and keyboard hiding.
 */
package com.telvebex.com.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvebex.com.R;
import com.telvebex.com.activities.service.FireBaseDbService;
import com.telvebex.com.data.ResponseCallback;
import com.telvebex.com.models.Screen;
import com.telvebex.com.models.ads.BannerAd;
import com.telvebex.com.models.ads.BannerSettings;
import com.telvebex.com.models.ads.BannerText;
import com.telvebex.com.support.MySliderMenu;
import com.telvebex.com.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    private static long COUNT_INTERVAL = 15 * 1000;                       // 15 sec
    private static long MAX_TIME = 5 * 60 * 60 * 1000;                    // 5 hours
    /**
     * Delay before the first rotation tick after onResume, and the retry period while the screen
     * or banner settings are still null.
     */
    private static long ADS_DELAY_TIME = 2 * 1000;

    private final Handler handler = new Handler();
    private FirebaseAnalytics mFirebaseAnalytics;
    protected Toolbar mToolbar;
    protected TextView tvToolbarTitle;
    protected DrawerLayout mDrawer;
    protected MySliderMenu mSliderMenu;

    private AdView mAdView;

    // Custom Ads
    private ImageView customAds;
    private TextView customAdsText;
    private RelativeLayout customAdsContainer;
    private FireBaseDbService mFireBaseDbService;
    private BannerSettings mBannerSettings;
    /**
     * Rotation task; null whenever no loop is scheduled, since onPause clears it and startCounter
     * builds a new one.
     */
    private Runnable mRunnable;
    /**
     * Number of custom banners shown in the current cycle; it also selects the next banner key,
     * and it survives pause and resume because only the loop resets it.
     */
    private long mCounter;
    /**
     * Starts true so, with auto-switch on, the first tick shows the Google banner before any
     * custom one.
     */
    private boolean showGoogleAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_drawer_layout);

        // Init Ads
        mAdView = findViewById(R.id.adView);
        customAds = findViewById(R.id.customAds);
        customAdsText = findViewById(R.id.customAdsText);
        customAdsContainer = findViewById(R.id.customAdsContainer);

        // Init toolbar
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);

        // Init drawer
        mDrawer = findViewById(R.id.drawer_layout);
        init();
        // hide default toolbar title
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // Init menu drawer
        mSliderMenu = new MySliderMenu(this);
        mSliderMenu.mySliderMenu();
        fetchCustomAdsData();
    }

    private void init() {
        Utility.updateScreen(this);
        mFireBaseDbService = new FireBaseDbService();

        MobileAds.initialize(getApplicationContext(), getString(R.string.ads_app_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCounter();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private void fetchCustomAdsData() {
        mFireBaseDbService.fetchAdsData(this, new ResponseCallback<BannerSettings>() {
            @Override
            public void onResult(BannerSettings result) {
                // Stored only; the rotation loop picks it up on its next tick, so no ad is shown
                // directly from here.
                mBannerSettings = result;
            }

            @Override
            public void onError(String message) {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCounter() {
        // The null check stops a second runnable being built; onPause nulls it, so each resume
        // makes a fresh one and posts it after two seconds.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    Screen screen = Utility.getScreen();
                    long timeInterval;
                    if (screen != null && mBannerSettings != null) {
                        BannerAd bannerAd = null;
                        // Ignore if there are no banners for current screen !
                        if (!mBannerSettings.hasBanners(String.valueOf(screen.getWidth()))) {
                            return;
                        }
                        if (!mBannerSettings.isAutoSwitchBanners()) {
                            showGoogleAds = mBannerSettings.isNeedShowBannerFromAds();
                        }
                        // show google ads
                        if (showGoogleAds) {
                            timeInterval = mBannerSettings.getAutoSwitchSettings().getGoogleAdTimer();
                            showGoogleAds = false;
                        } else { // show custom ads
                            Map<String, BannerAd> banners = mBannerSettings.getBanners(String.valueOf(screen.getWidth()));
                            timeInterval = mBannerSettings.getAutoSwitchSettings().getCustomAdTimer();
                            int totalBannerSize = banners.keySet().size();
                            // Example with auto-switch and three banners: tick one shows Google
                            // and clears the flag; ticks two to four raise mCounter to 1, 2, 3 and
                            // show keys 0, 1, 2; tick five finds mCounter equal to 3, resets it
                            // and sets the flag with bannerAd null, so toggleAds shows Google on
                            // the custom timer, and tick six shows Google again on the Google
                            // timer.
                            if (mCounter < totalBannerSize) {
                                Object[] keys = banners.keySet().toArray();
                                if (keys == null) {
                                    return;
                                }
                                mCounter++;
                                bannerAd = banners.get(keys[(int) ((mCounter - 1) % totalBannerSize)]);
                            } else {
                                showGoogleAds = true;
                                mCounter = 0;
                            }
                        }
                        toggleAds(mBannerSettings, bannerAd);
                        // Reposts with the timer of the branch just taken, so each kind of banner
                        // stays up for its own configured time.
                        handler.postDelayed(mRunnable, timeInterval);
                    } else {
                        handler.postDelayed(mRunnable, ADS_DELAY_TIME);
                    }
                }
            };
        }
        handler.postDelayed(mRunnable, ADS_DELAY_TIME);
    }

    /**
     * Both banners are hidden first so at most one is visible after the call.
     */
    private void toggleAds(BannerSettings bannerSettings, BannerAd bannerAd) {
        mAdView.setVisibility(View.GONE);
        customAdsContainer.setVisibility(View.GONE);
        // In auto-switch mode a null bannerAd means the loop chose Google; otherwise the server
        // flag also needs a banner, and every other case falls back to Google.
        if (bannerSettings.isAutoSwitchBanners()) {
            if (bannerAd == null) {
                showGoogleAds();
            } else {
                showCustomAds(bannerSettings.getBannerText(), bannerAd);
            }
        } else if (bannerSettings.isNeedShowBannerFromAds()) {
            showGoogleAds();
        } else if (bannerSettings.isNeedShowBannerFromServer() && bannerAd != null) {
            showCustomAds(bannerSettings.getBannerText(), bannerAd);
        } else {
            showGoogleAds();
        }
    }

    private void showGoogleAds() {
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            // Skips a new request while one is still loading, so repeated ticks on the Google
            // branch do not stack loads.
            if (!mAdView.isLoading()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
    }

    private void showCustomAds(BannerText bannerText, final BannerAd bannerAd) {
        customAdsContainer.setVisibility(View.VISIBLE);
        if (bannerText != null) {
            customAdsText.setText(bannerText.getText());
            // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB"; any
            // other form throws IllegalArgumentException.
            customAdsText.setTextColor(Color.parseColor(bannerText.getColor()));
            customAdsText.setTextSize(bannerText.getFontSize());
        }
        Picasso.get().load(bannerAd.getImage()).into(customAds);

        // The listener is replaced on each call, so a tap opens the URL of the banner currently
        // shown.
        customAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBrowser(BaseActivity.this, bannerAd.getUrl());
            }
        });
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // cancel all call backs
        handler.removeCallbacks(mRunnable);
        mRunnable = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // init google ads view
        FrameLayout flAdMob = findViewById(R.id.flAdMob);
        if (flAdMob != null) {
            if (mAdView != null) {
                flAdMob.removeView(mAdView);
                mAdView.destroy();
            }
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.ads_banner_id));
            flAdMob.addView(mAdView);
            mAdView.setAdSize(AdSize.SMART_BANNER);

            // Load ads
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish rather than super, so Back closes the activity even when addFragment has
        // put entries on the back stack.
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    public void addFragment(int containerId, Fragment fragment) {
        hideKeyBoard();
        // Unlike replaceFragment, this goes on the back stack; commitAllowingStateLoss lets it
        // commit after state is saved, at the risk of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }


    public void replaceFragment(int containerId, Fragment fragment) {
        hideKeyBoard();
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    public void setToolbarTitle(int title) {
        tvToolbarTitle.setText(title);
    }

    public void hideKeyBoard() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // getCurrentFocus returns null when nothing has focus; the resulting
                        // exception is swallowed, so the call then does nothing.
                        inputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

}
