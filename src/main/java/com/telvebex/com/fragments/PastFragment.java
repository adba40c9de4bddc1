/*
 * Shows a table of past readings for one buoy. A GetBuoyPastData task fetches raw text,
 * createBuoyData parses its rows into mPastDataList with unit conversion, and updateData shows
 * either the table with its header or a no-data text. The unit preferences in MyPrefs choose both
 * the column labels and whether wind and seas values are converted, so labels and values follow
 * the same settings. The task is started in onCreateView and cancelled in onDestroyView.
 */
package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.PastDataRvAdapter;
import com.telvebex.com.api.GetBuoyPastData;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.models.PastDataModel;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.support.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PastFragment extends Fragment {
    private BuoyModel mData;
    private GetBuoyPastData mTask;

    private List<PastDataModel.NewList> mPastDataList = new ArrayList<>();

    private RecyclerView rvBuoysPastData;
    private LinearLayout llTableHead;
    private TextView tvNoData;

    public static PastFragment newInstance(BuoyModel buoyData) {
        PastFragment fragment =  new PastFragment();
        Bundle args = new Bundle();
        args.putSerializable("buoy", buoyData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The buoy is kept in the arguments, so a fragment the system recreates still has it.
        mData = (BuoyModel) getArguments().getSerializable("buoy");
        View view = inflater.inflate(R.layout.fragment_past, container, false);
        llTableHead = view.findViewById(R.id.llTableHead);
        rvBuoysPastData = view.findViewById(R.id.rvBuoysPastData);
        tvNoData = view.findViewById(R.id.tvNoData);

        TextView tvPastSpeed = view.findViewById(R.id.tvPastSpeed);
        TextView tvPastSeas = view.findViewById(R.id.tvPastSeas);
        // A true speed preference keeps values in knots as read, and false converts them to m/s.
        // Distance works the same way: true keeps feet, false converts to metres.
        if (MyPrefs.getSpeed(getContext())) {
            tvPastSpeed.setText(R.string.speed_knots);
        } else {
            tvPastSpeed.setText(R.string.speed_msec);
        }
        if (MyPrefs.getDistance(getContext())) {
            tvPastSeas.setText(R.string.seas_ft);
        } else {
            tvPastSeas.setText(R.string.seas_meter);
        }

        mTask = new GetBuoyPastData(mData, getActivity()) {
            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                // Parsing and view updates are skipped once the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                // A null response, or one containing "DOCTYPE", is treated as empty. The empty
                // string splits into one blank line, which matches no row, so updateData shows the
                // no-data text.
                if (data == null || data.contains("DOCTYPE")) {
                    data = "";
                }
                createBuoyData(data);
                updateData();
            }
        };
        mTask.execute();

        return view;
    }

    private void updateData() {
        if (mPastDataList.size() > 0) {
            llTableHead.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            PastDataRvAdapter adapter = new PastDataRvAdapter(mPastDataList);
            rvBuoysPastData.setAdapter(adapter);

        } else {
            tvNoData.setVisibility(View.VISIBLE);
            llTableHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private void createBuoyData(String data) {
        if (data != null) {
            mPastDataList.clear();
            String rawTime = "";
            String[] lines = data.split(System.getProperty("line.separator"));
            // Only the first 28 lines are examined, header lines included, so at most 28 rows are
            // shown.
            for (int i = 0; i < Math.min(lines.length, 28); i++) {
                String s = lines[i];
                // Data rows begin with the month of an MM-dd-yyyy date, whose first digit is
                // always 0 or 1; other lines are skipped.
                if (s.startsWith("0") || s.startsWith("1")) {
                    // Only slots 3 and 5 are filled below. They stay empty when the value is "MM"
                    // or fails to parse.
                    final String[] currentData = { "", "", "", "", "", "", ""};
                    // The regex splits on any whitespace run that contains a space, so columns
                    // padded with several spaces give one field each; a row needs at least seven
                    // fields.
                    List<String> array = Arrays.asList(s.split("\\s* \\s*"));
                    String date = array.get(0);
                    String time = array.get(1);
                    String direction = array.get(2);
                    String speed = array.get(3);
                    String gust = array.get(4);
                    String seas = array.get(5);
                    String dom = array.get(6);
                    String inputTime = date + " " + time;
                    // The input is read as UTC, but outputFormat uses the device's default time
                    // zone, so a time of 1830Z shows as "18:30" only on a device set to UTC.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HHmm'Z'", Locale.ENGLISH);
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date parse = inputFormat.parse(inputTime);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
                        rawTime = outputFormat.format(parse);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "MM" marks a missing value, which leaves that field of this row empty.
                    if (!speed.equals("MM")) {
                        if (MyPrefs.getSpeed(getContext())) {
                            currentData[3] = speed;
                        } else {
                            try {
                                // Divides knots by 1.94384 knots per m/s; for example, 10 knots
                                // gives about 5.14 m/s before formatting.
                                currentData[3] = MyUtils.doubleToStringNoSeparator(Double.parseDouble(speed) / 1.94384);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The gust is a speed too, so it takes the same unit as the wind speed.
                    if (!gust.equals("MM") && !MyPrefs.getSpeed(getContext())) {
                        try {
                            // Uses the same factor as speed. A gust of "MM", or any gust in knots
                            // mode, is passed to the row as read, unlike speed and seas.
                            gust = MyUtils.doubleToStringNoSeparator(Double.parseDouble(gust) / 1.94384);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!seas.equals("MM")) {
                        if (MyPrefs.getDistance(getContext())) {
                            currentData[5] = seas;
                        } else {
                            try {
                                // Divides feet by 3.28084 feet per metre; for example, 6.5 ft
                                // gives about 1.98 m before formatting.
                                currentData[5] = MyUtils.doubleToStringNoSeparator(Double.parseDouble(seas) / 3.28084);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    PastDataModel.NewList element = PastDataModel.createItem(rawTime, direction, currentData[3], gust, currentData[5], dom);
                    mPastDataList.add(element);
                }
            }
        }
    }
}
