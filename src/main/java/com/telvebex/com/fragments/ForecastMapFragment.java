/*
 * Shows a radar map page in a WebView and sets the toolbar title; the page address comes from the
 * radar_map_url string resource.
 */
package com.telvebex.com.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvebex.com.R;

/**
 * Used to display Map forecast data.
 *
 * <h1>ForecastMapFragment</h1>
 */
public class ForecastMapFragment extends BaseChildFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forecast_map, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.forecast_map);
        WebView wvRadarMap = view.findViewById(R.id.wvRadarMap);
        WebSettings settings = wvRadarMap.getSettings();
        settings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lets the page lay out at its own viewport width and
        // open zoomed out to fit the WebView; JavaScript is enabled for the page.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        wvRadarMap.loadUrl(getString(R.string.radar_map_url));
    }
}
