/*
 * Shows a filterable list of alerts in a RecyclerView, each row giving area, title, summary and
 * labelled status, urgency and severity. The adapter keeps the full list and the list currently
 * displayed. The Filter built by getFilter matches a lowercased query against each item's
 * toString() over the full list, and publishResults swaps in the displayed list and redraws
 * everything. Binding and item count read only the displayed list, so positions always refer to
 * the filtered contents.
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
import com.telvebex.com.models.AlertModel.NewList;

import java.util.ArrayList;
import java.util.List;

public class AlertsRvAdapter extends RecyclerView.Adapter<AlertsRvAdapter.ViewHolder> implements Filterable {

    /**
     * Full source list; filtering reads it but never modifies it.
     */
    private List<NewList> allItems;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder both index into this list.
     */
    private List<NewList> filteredItems;

    public AlertsRvAdapter(List<NewList> items) {
        allItems = items;
        // Both lists start as the same instance; a published filter result replaces filteredItems
        // and leaves allItems untouched.
        filteredItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_alerts_list, parent, false);
        return new AlertsRvAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlertsRvAdapter.ViewHolder holder, int position) {
        // position is an index into filteredItems, matching the count reported by getItemCount.
        holder.mItem = filteredItems.get(position);
        // Labels are prefixed here; a null field shows as the text "null" because string
        // concatenation converts it.
        String alertStatus = "Status: " + holder.mItem.status;
        String alertUrgency = "Urgency: " + holder.mItem.urgency;
        String alertSeverity = "Severity: " + holder.mItem.severity;

        holder.tvAlertAreaDesc.setText(holder.mItem.areaDesc);
        holder.tvAlertTitle.setText(holder.mItem.title);
        holder.tvAlertSummary.setText(holder.mItem.summary);
        holder.tvAlertStatus.setText(alertStatus);
        holder.tvAlertUrgency.setText(alertUrgency);
        holder.tvAlertSeverity.setText(alertSeverity);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<NewList> results;
                // An empty query restores the full list object itself rather than a copy, so both
                // fields again refer to one instance.
                if (charSequence.length() == 0) {
                    results = allItems;
                } else {
                    List<NewList> tmpFiltered = new ArrayList<>();
                    // The query is lowercased and trimmed, but item text is only lowercased. For
                    // example, " Flood " becomes "flood" and matches an item whose toString()
                    // contains "FLOOD WARNING".
                    String filterPattern = charSequence.toString().toLowerCase().trim();

                    for (NewList item : allItems) {
                        // Matching depends on NewList.toString(), so only the text that method
                        // includes is searchable.
                        if (item.toString().toLowerCase().contains(filterPattern)) {
                            tmpFiltered.add(item);
                        }
                    }
                    results = tmpFiltered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering. notifyDataSetChanged rebinds all
                // rows because the list may have changed arbitrarily.
                filteredItems = (List<NewList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        NewList mItem;
        public final TextView tvAlertAreaDesc;
        public final TextView tvAlertTitle;
        public final TextView tvAlertSummary;
        public final TextView tvAlertStatus;
        public final TextView tvAlertUrgency;
        public final TextView tvAlertSeverity;

        ViewHolder(View view) {
            super(view);
            mView = view;
            tvAlertAreaDesc = view.findViewById(R.id.tvAlertAreaDesc);
            tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
            tvAlertSummary = view.findViewById(R.id.tvAlertSummary);
            tvAlertStatus = view.findViewById(R.id.tvAlertStatus);
            tvAlertUrgency = view.findViewById(R.id.tvAlertUrgency);
            tvAlertSeverity = view.findViewById(R.id.tvAlertSeverity);
        }
    }
}
