package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.AlertsRvAdapter;
import com.telvebex.com.api.GetAlertsData;
import com.telvebex.com.support.MyGlobals;

/**
 * Used to display the weather alerts feed. The list shows MyGlobals.ALERTS_LIST at once and is
 * refreshed when GetAlertsData has downloaded, saved and parsed the feed again.
 *
 * <h1>AlertsFragment</h1>
 */
public class AlertsFragment extends BaseChildFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alerts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set on every view creation, so the title comes back when this screen returns from the
        // back stack.
        mContext.setToolbarTitle(R.string.alerts);
        RecyclerView rvAlertsList = view.findViewById(R.id.rvAlertsList);
        // The adapter starts from the list already held globally; the task below is given this
        // adapter to refresh.
        AlertsRvAdapter alertsRvAdapter = new AlertsRvAdapter(MyGlobals.ALERTS_LIST);
        rvAlertsList.setAdapter(alertsRvAdapter);
        // The task fetches its own fixed feed URL; on failure it rebuilds the list from the saved
        // feed. It is not cancelled with the view, since only its onPostExecute hides the
        // activity's progress bar.
        new GetAlertsData(mContext, alertsRvAdapter).execute();
    }
}
