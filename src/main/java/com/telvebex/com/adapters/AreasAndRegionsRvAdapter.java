/*
 * Lists area and region names in a filterable RecyclerView in which the literal entries "AREAS:"
 * and "REGIONS:" act as section headers. Tapping any other row asks the hosting MainActivity to
 * replace the drawer container's fragment with a BuoysFragment for that name. Filtering matches a
 * case-insensitive substring over the full name list and publishes the result as the displayed
 * list. Headers survive a filter only when the query occurs in their own text.
 */
package com.telvebex.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.BuoysFragment;

import java.util.ArrayList;
import java.util.List;

public class AreasAndRegionsRvAdapter extends RecyclerView.Adapter<AreasAndRegionsRvAdapter.ViewHolder> implements Filterable {

    private List<String> allItems;
    private List<String> filteredItems;
    /**
     * Must be a MainActivity, since row clicks cast it to one to swap fragments.
     */
    private final Context ctx;

    public AreasAndRegionsRvAdapter(List<String> items, Context c) {
        allItems = items;
        filteredItems = items;
        ctx = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_regions_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The name is kept on the holder so the click listener reads the value bound to this row
        // when it is tapped.
        holder.mItem = filteredItems.get(position);

        holder.tvRegionName.setText(holder.mItem);

        // Section headers are shown greyed out and are not clickable
        if (holder.mItem.equals("AREAS:")
                || holder.mItem.equals("REGIONS:")) {
            holder.tvRegionName.setBackgroundResource(R.color.grey_300);
            // Background, drawable and click listener are set in both branches because recycled
            // views keep the attributes of the row they last showed. Without this, a header
            // reusing a normal row's view would keep the chevron and stay clickable.
            holder.tvRegionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.mView.setOnClickListener(null);
        } else {
            holder.tvRegionName.setBackgroundResource(R.color.grey_50);
            holder.tvRegionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black_24dp, 0);

            // A new listener is created on each bind; it reads holder.mItem when clicked, so it
            // opens the name currently bound to the row.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)ctx).replaceFragment(R.id.flDrawerLayoutContainer, BuoysFragment.newInstance(holder.mItem, false));
                }
            });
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
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<String> results;
                // An empty query shows the original list object again.
                if (charSequence.length() == 0) {
                    results = allItems;
                } else {
                    List<String> tmpFiltered = new ArrayList<>();
                    String filterPattern = charSequence.toString().toLowerCase().trim();

                    for (String s : allItems) {
                        // Case-insensitive substring match; for example, query "Nor" becomes "nor"
                        // and keeps "North Sea".
                        if (s.toLowerCase().contains(filterPattern)) {
                            tmpFiltered.add(s);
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
                // Runs on the UI thread, replacing the displayed list and redrawing every row.
                filteredItems = (List<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        String mItem;
        final TextView tvRegionName;

        ViewHolder(View view) {
            super(view);
            mView = view;
            tvRegionName = view.findViewById(R.id.tvRegionName);
        }
    }
}
