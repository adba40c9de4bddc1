/*
 * Fetches the forecast for one buoy with GetBuoyForecastTopData and lists its periods in a
 * RecyclerView, or shows a no-data text. The fetch starts in onCreateView. Its onPostExecute hands
 * the response to createBuoyData, which rebuilds mForeCastDataList from JSON, and then to
 * updateView, which chooses between the list and the text. onDestroyView cancels the fetch.
 */
package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.ForecastRvAdapter;
import com.telvebex.com.api.GetBuoyForecastTopData;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.models.ForecastModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>ForecastFragment</h1>
 */
public class ForecastFragment extends BaseChildFragment {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();
    private BuoyModel mData;
    private RecyclerView rvBuoysForecastData;
    private List<ForecastModel.NewList> mForeCastDataList;
    /**
     * Kept so onDestroyView can cancel the fetch started when the view is built.
     */
    private GetBuoyForecastTopData mTask;
    private TextView tvNoData;

    public ForecastFragment() {
        this.mForeCastDataList = new ArrayList<>();
    }

    public static ForecastFragment newInstance(BuoyModel item) {
        ForecastFragment fragment = new ForecastFragment();
        Bundle args = new Bundle();
        args.putSerializable("buoy", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The buoy is kept in the arguments, so a fragment the system recreates still has it.
        mData = (BuoyModel) getArguments().getSerializable("buoy");
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        rvBuoysForecastData = view.findViewById(R.id.rvBuoysForecastData);
        tvNoData = view.findViewById(R.id.tvNoData);
        mTask = new GetBuoyForecastTopData(mData, mContext) {
            @Override
            protected void onPostExecute(String dataFromApi) {
                String data;
                // A response containing DOCTYPE, as an HTML page would, becomes an empty string,
                // so createBuoyData parses nothing and the no-data text appears.
                if (dataFromApi != null && !dataFromApi.equals("") && dataFromApi.contains("DOCTYPE")) {
                    data = "";
                } else {
                    data = dataFromApi;
                }
                createBuoyData(data);
                updateView();
            }
        };
        mTask.execute();
        return view;
    }

    /**
     * This method updates the UI after the completion of async task.
     */
    private void updateView() {
        // A new ForecastRvAdapter is set on each call; when the list is empty only the text is
        // shown, and the RecyclerView keeps whatever it had.
        if (mForeCastDataList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            rvBuoysForecastData.setAdapter(new ForecastRvAdapter(mForeCastDataList, getContext()));
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    /**
     * Create the buoy data list.
     *
     * @param dataFromApi forecast data
     */
    private void createBuoyData(String dataFromApi) {
        // A fresh list replaces the old one on each call, so null or empty input ends with an
        // empty list.
        this.mForeCastDataList = new ArrayList<>();
        if (dataFromApi != null && !dataFromApi.equals("")) {
            try {
                // Expects an object whose properties.periods array holds one object per period;
                // each becomes one ForecastModel item, in array order. A missing key or malformed
                // JSON throws into the catch below, which keeps the items added before the
                // failure.
                JSONObject root = new JSONObject(dataFromApi);
                JSONObject properties = root.getJSONObject("properties");
                JSONArray array = properties.getJSONArray("periods");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ForecastModel.NewList item = ForecastModel.createItem(obj);
                        mForeCastDataList.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
