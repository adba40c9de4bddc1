/*
 * Wires the drawer's entries to one shared click listener and maps each clicked view id to a new
 * fragment for the main container. mySliderMenu must run after the activity's layout is in place,
 * since it looks up the drawer, the news badge and every entry by id, and onClick uses the drawer
 * found there. Each click builds a fresh fragment instead of reusing one.
 */
package com.telvebex.com.support;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.telvebex.com.R;
import com.telvebex.com.activities.BaseActivity;
import com.telvebex.com.fragments.AlertsFragment;
import com.telvebex.com.fragments.BaseChildMapFragment;
import com.telvebex.com.fragments.BuoysImageFragment;
import com.telvebex.com.fragments.FavouritesFragment;
import com.telvebex.com.fragments.ForecastMapFragment;
import com.telvebex.com.fragments.NearestToMeFragment;
import com.telvebex.com.fragments.NewsFragment;
import com.telvebex.com.fragments.SearchFragment;
import com.telvebex.com.fragments.SettingsFragment;

/**
 * The drawer's entries: each closes the drawer and replaces the screen in the container with its
 * own fragment.
 */
public class MySliderMenu implements View.OnClickListener {

    /**
     * Every id here gets this listener; an id added here without its own branch in createFragment
     * opens the search screen.
     */
    private static final int[] ENTRY_IDS = {R.id.navHome, R.id.navFavourites, R.id.navMapAllBuoys, R.id.navNearestToMe,
            R.id.navAlerts, R.id.navForecastMap, R.id.navWeatherImages, R.id.navNews, R.id.navSettings};

    private final BaseActivity activity;
    /**
     * Set only by mySliderMenu, so a click before that call would throw.
     */
    private DrawerLayout mDrawer;
    /**
     * Unread news count next to the news entry; MainActivity sets it and hides it at zero.
     */
    public TextView tvNavNewsNotification;

    public MySliderMenu(BaseActivity activity) {
        this.activity = activity;
    }

    public void mySliderMenu() {
        mDrawer = activity.findViewById(R.id.drawer_layout);
        tvNavNewsNotification = activity.findViewById(R.id.tvNavNewsNotification);
        // findViewById returns null for an id missing from the layout, and the call on it would
        // then throw.
        for (int id : ENTRY_IDS) {
            activity.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The drawer closes on every entry, the home one included, before the container's fragment
        // is swapped.
        mDrawer.closeDrawer(GravityCompat.START);
        activity.replaceFragment(R.id.flDrawerLayoutContainer, createFragment(v.getId()));
    }

    private Fragment createFragment(int id) {
        if (id == R.id.navFavourites) {
            return new FavouritesFragment();
        } else if (id == R.id.navMapAllBuoys) {
            return new BaseChildMapFragment();
        } else if (id == R.id.navNearestToMe) {
            return new NearestToMeFragment();
        } else if (id == R.id.navAlerts) {
            return new AlertsFragment();
        } else if (id == R.id.navForecastMap) {
            return new ForecastMapFragment();
        } else if (id == R.id.navWeatherImages) {
            return BuoysImageFragment.newInstance(null);
        } else if (id == R.id.navNews) {
            return new NewsFragment();
        } else if (id == R.id.navSettings) {
            return new SettingsFragment();
        }
        // navHome and any id not matched above land here: search with false and no argument.
        return SearchFragment.newInstance(false, null);
    }
}
