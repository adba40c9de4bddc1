package com.telvebex.com.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvebex.com.R;
import com.telvebex.com.api.GetMoonData;
import com.telvebex.com.api.GetOpenWeatherData;
import com.telvebex.com.api.GetOpenWeatherSunriseSunset;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyPrefs;

/**
 * Used to display one buoy: a header with its index, name, weather icon, sunrise, sunset and moon
 * phase, and the tabs Live, Past, Forecast, Nearest and Map shown as child fragments.
 *
 * <h1>DetailFragment</h1>
 */
public class DetailFragment extends BaseChildFragment implements View.OnClickListener {

    /**
     * A new tab needs its id here; otherwise it gets no click listener and is never marked.
     */
    private static final int[] TAB_IDS = {R.id.tabLive, R.id.tabPast, R.id.tabForecast, R.id.tabNearest, R.id.tabMap};

    private BuoyModel mData;
    /**
     * Id of the tab shown; kept on the instance so a view rebuilt after a back step marks the same
     * tab.
     */
    private int mSelectedTabId = R.id.tabLive;

    private TextView tvBuoyIndex;
    private TextView tvBuoyName;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvMoon;
    private View mView;

    public static DetailFragment newInstance(BuoyModel item) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        // The buoy travels as a Serializable, so BuoyModel must stay serializable.
        args.putSerializable("buoy", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // The buoy is kept in the arguments, so a fragment the system recreates still has it.
        mData = (BuoyModel) getArguments().getSerializable("buoy");
        // The toolbar shows the buoy's index rather than its name.
        mContext.setToolbarTitle(mData.getBuoyIndex());
        tvBuoyIndex = view.findViewById(R.id.tvBuoyIndex);
        tvBuoyName = view.findViewById(R.id.tvBuoyName);
        tvSunrise = view.findViewById(R.id.tvSunrise);
        tvSunset = view.findViewById(R.id.tvSunset);
        tvMoon = view.findViewById(R.id.tvMoon);

        for (int id : TAB_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }

        initAndSetData();

        // The child manager keeps its fragment while this view is away on the back stack, so a
        // tab is created only the first time.
        if (getChildFragmentManager().findFragmentById(R.id.flDetailContainer) == null) {
            showTab(mSelectedTabId);
        } else {
            markTab(mSelectedTabId);
        }
    }

    /**
     * Fills the header from the buoy and the cached sunrise and sunset, then starts the tasks that
     * fetch the weather icon, sunrise, sunset and moon phase. Also called by LiveFragment after a
     * swipe.
     */
    public void initAndSetData() {
        // Returns when there is no view, e.g. when LiveFragment calls this after the view was
        // destroyed.
        if (mView == null || getActivity() == null) {
            return;
        }
        tvBuoyIndex.setText(mData.getBuoyIndex());
        tvBuoyName.setText(mData.getBuoyName());
        // Filled from the cache keyed by buoy index; the sunrise task below is handed these same
        // views.
        tvSunrise.setText(fromHtml(MyPrefs.getSunrise(mContext, mData.getBuoyIndex())));
        tvSunset.setText(fromHtml(MyPrefs.getSunset(mContext, mData.getBuoyIndex())));

        // Each call starts fresh tasks, so every swipe in LiveFragment fetches again.
        new GetOpenWeatherData(mData, mContext).execute();
        new GetOpenWeatherSunriseSunset(mContext, mData, null, tvSunrise, tvSunset).execute();
        new GetMoonData(mData, tvMoon).execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that initAndSetData can tell the view is gone.
        mView = null;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already shown does nothing, so its fragment is not rebuilt.
        if (v.getId() != mSelectedTabId) {
            showTab(v.getId());
        }
    }

    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tabPast) {
            fragment = PastFragment.newInstance(mData);
        } else if (tabId == R.id.tabForecast) {
            fragment = ForecastFragment.newInstance(mData);
        } else if (tabId == R.id.tabNearest) {
            fragment = NearestFragment.newInstance(mData);
        } else if (tabId == R.id.tabMap) {
            fragment = TopMapFragment.newInstance(mData);
        } else {
            // Any other id, including the default, shows Live.
            fragment = LiveFragment.newInstance(mData);
        }
        // Recorded before the commit so that a rebuilt view marks this tab.
        mSelectedTabId = tabId;
        markTab(tabId);
        // Allowing state loss lets a tap right after the state is saved still switch tabs. That
        // switch can be lost if the activity is then recreated.
        getChildFragmentManager().beginTransaction().replace(R.id.flDetailContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * The selected tab is bold in the primary colour; the others are plain grey.
     */
    private void markTab(int tabId) {
        for (int id : TAB_IDS) {
            // Reads mView, so this must only be called while the view exists.
            TextView tab = mView.findViewById(id);
            boolean selected = id == tabId;
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? mContext.getColor(R.color.colorPrimary) : mContext.getColor(R.color.text_secondary));
        }
    }

    private static Spanned fromHtml(String html) {
        // The flag form exists from N on; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
