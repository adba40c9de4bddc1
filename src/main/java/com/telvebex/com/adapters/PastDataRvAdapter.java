/*
 * Shows rows of past measurements (date, direction, speed, wind, seas and wave) on alternating
 * background shades and narrows them with a text filter. The full list is kept apart from the
 * filtered one; binding and count read the filtered list, which the filter swaps in before a full
 * redraw. Every field is shown as stored, with no conversion.
 */
package com.telvebex.com.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.models.PastDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Show past data rows
 */
public class PastDataRvAdapter extends RecyclerView.Adapter<PastDataRvAdapter.ViewHolder> implements Filterable {

    /**
     * Full list kept for filtering; filtering never modifies it.
     */
    private List<PastDataModel.NewList> allItems;
    /**
     * Rows are drawn from this list; it begins as the same object as allItems.
     */
    private List<PastDataModel.NewList> filteredItems;

    public PastDataRvAdapter(List<PastDataModel.NewList> items) {
        this.allItems = items;
        this.filteredItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_past_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = filteredItems.get(position);
        holder.tvPastDate.setText(holder.mItem.date);
        holder.tvPastDirection.setText(holder.mItem.direction);
        holder.tvPastSpeed.setText(holder.mItem.speed);
        holder.tvPastWind.setText(holder.mItem.wind);
        holder.tvPastSeas.setText(holder.mItem.seas);
        holder.tvPastWave.setText(holder.mItem.wave);

        // Stripes follow the position in the filtered list: position 0 gets grey_200, 1 gets
        // grey_50, 2 gets grey_200 again.
        if (position % 2 == 0){
            holder.mView.setBackgroundResource(R.color.grey_200);
        }else{
            holder.mView.setBackgroundResource(R.color.grey_50);
        }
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

                List<PastDataModel.NewList> tempList = new ArrayList<>();

                // An empty query hands back the original list itself, so every row returns.
                if (constraint.length() == 0)
                    tempList = PastDataRvAdapter.this.allItems;
                else {
                    // Matching is a case-insensitive substring test on each item's toString()
                    // after trimming the query, so "  N " looks for "n".
                    String filter = constraint.toString().toLowerCase().trim();

                    for (PastDataModel.NewList item : allItems)

                        if (item.toString().toLowerCase().contains(filter))
                            tempList.add(item);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the main thread after filtering finishes on a worker thread, then
                // redraws every row.
                filteredItems = (List<PastDataModel.NewList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;

        public final TextView tvPastDate;
        public final TextView tvPastDirection;
        public final TextView tvPastSpeed;
        public final TextView tvPastWind;
        public final TextView tvPastSeas;
        public final TextView tvPastWave;

        PastDataModel.NewList mItem;



        ViewHolder(View view) {
            super(view);
            mView = view;
            tvPastDate = view.findViewById(R.id.tvPastDate);
            tvPastDirection = view.findViewById(R.id.tvPastDirection);
            tvPastSpeed = view.findViewById(R.id.tvPastSpeed);
            tvPastWind = view.findViewById(R.id.tvPastWind);
            tvPastSeas = view.findViewById(R.id.tvPastSeas);
            tvPastWave = view.findViewById(R.id.tvPastWave);
        }
    }
}
