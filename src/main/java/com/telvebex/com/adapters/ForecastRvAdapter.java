/*
 * Binds forecast entries to list rows and narrows them with a text filter. The adapter keeps the
 * full list apart from a filtered list; binding and item count read only the filtered list, which
 * the filter replaces before a full redraw. Each bound row shows the name, the detailed text, a
 * temperature and wind line in the unit picked in preferences, and an icon loaded by a GetIcon
 * task.
 */
package com.telvebex.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.api.GetIcon;
import com.telvebex.com.models.ForecastModel;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.support.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Show Forecast
 */
public class ForecastRvAdapter extends RecyclerView.Adapter<ForecastRvAdapter.ViewHolder> implements Filterable {

    /**
     * Source list for filtering; the filter reads it but never changes it.
     */
    private List<ForecastModel.NewList> allItems;
    /**
     * Rows are drawn from this list; it starts as the same object as allItems and is swapped by
     * publishResults.
     */
    private List<ForecastModel.NewList> filteredItems;
    private final Context ctx;

    public ForecastRvAdapter(List<ForecastModel.NewList> items, Context ctx) {
        this.allItems = items;
        this.filteredItems = items;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_forecast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Keeps the bound item on the holder so the row's data stays reachable from it.
        holder.mItem = filteredItems.get(position);
        holder.tvName.setText(holder.mItem.name);
        holder.tvForecastDescription.setText(holder.mItem.detailedForecast);

        String newStr = "";
        // A true preference shows the stored value as °F unchanged; false converts it to °C below.
        if (MyPrefs.getTemperature(ctx)){
            try {
                newStr = "Temp: " + holder.mItem.temperature + " °F. Wind: "
                        + holder.mItem.windSpeed + " " + holder.mItem.windDirection + ".";

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        else{
            // Fahrenheit to Celsius: a stored 50 gives (50 - 32) / 1.8 = 10.0, and the 1.8 literal
            // keeps the division in floating point.
            double celsius = (holder.mItem.temperature - 32) / 1.8;

            newStr = "Temp: " + MyUtils.doubleToStringNoSeparator(celsius) + " °C. Wind: "
                    + holder.mItem.windSpeed + " " + holder.mItem.windDirection + ".";
        }
        holder.tvTempAndWind.setText(newStr);

        // A new icon task starts on every bind, including when a recycled holder is reused for
        // another row.
        GetIcon task = new GetIcon(ctx, holder.ivForecastIcon);
        task.execute(holder.mItem.icon);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                List<ForecastModel.NewList> tempList = new ArrayList<>();

                // An empty query restores the original list object rather than a copy.
                if (constraint.length() == 0)
                    tempList = ForecastRvAdapter.this.allItems;
                else {
                    // The query is lowercased and trimmed, so " Rain " keeps any item whose
                    // toString() contains "rain" in any case.
                    String filter = constraint.toString().toLowerCase().trim();

                    for (ForecastModel.NewList item : allItems)

                        if (item.toString().toLowerCase().contains(filter))
                            tempList.add(item);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Android delivers this on the main thread, so the list swap and redraw happen
                // there.
                filteredItems = (List<ForecastModel.NewList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;

        public final ImageView ivForecastIcon;
        public final TextView tvName;
        public final TextView tvTempAndWind;
        public final TextView tvForecastDescription;

        ForecastModel.NewList mItem;



        ViewHolder(View view) {
            super(view);
            mView = view;
            ivForecastIcon = view.findViewById(R.id.ivForecastIcon);
            tvName = view.findViewById(R.id.tvName);
            tvTempAndWind = view.findViewById(R.id.tvTempAndWind);
            tvForecastDescription = view.findViewById(R.id.tvForecastDescription);
        }
    }
}
