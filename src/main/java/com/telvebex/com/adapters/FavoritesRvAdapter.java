/*
 * Shows favourite buoys in a filterable RecyclerView with the same row layout and binding as the
 * general buoy list. Tapping the star of a favourite asks for confirmation, then removes it from
 * MyPrefs, notifies MainActivity and deletes the row from both the displayed and the full list
 * with an item-removal animation. Tapping the star of a non-favourite does nothing. Tapping a row
 * adds a DetailFragment for the buoy over the drawer container and logs the selection through
 * FirebaseAnalyticsUtil. Filtering replaces the displayed list with the matching subset of the
 * full list, or with the full list itself for an empty query.
 */
package com.telvebex.com.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyPrefs;
import com.telvebex.com.utility.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritesRvAdapter extends RecyclerView.Adapter<FavoritesRvAdapter.ViewHolder> implements Filterable {

    /**
     * Full list; the removal dialog also deletes from it, so clearing the filter does not bring a
     * removed favourite back.
     */
    private List<BuoyModel> allItems;
    private List<BuoyModel> filteredItems;
    /**
     * Must be a MainActivity, because it is cast for fragment changes, analytics and
     * updateFavourite.
     */
    private final Context ctx;

    public FavoritesRvAdapter(List<BuoyModel> items, Context c) {
        allItems = items;
        filteredItems = items;
        ctx = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_buoys_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position indexes filteredItems, which clicks and removals also use.
        BuoyModel thisItem = filteredItems.get(position);

        holder.tvBuoyIndex.setText(thisItem.getBuoyIndex());
        holder.tvBuoyName.setText(thisItem.getBuoyName());

        String regionName = thisItem.getAreaName() + ", " + thisItem.getRegionName();
        holder.tvRegionName.setText(regionName);
        holder.tvOwnerName.setText(thisItem.getOwnerName());

        String thisLat = thisItem.getBuoyLat();
        String sLat;
        // Negative latitude is shown as S, so "-33.9" gives "33.9 S". The string must be
        // non-empty, because substring(0, 1) throws on an empty string.
        if (thisLat.substring(0, 1).equals("-")) {
            sLat = thisLat.substring(1) + " S";
        } else {
            sLat = thisLat + " N";
        }
        String thisLng = thisItem.getBuoyLng();
        String sLng;
        // Negative longitude is shown as W, so "-151.2" gives "151.2 W"; otherwise E is appended.
        if (thisLng.substring(0, 1).equals("-")) {
            sLng = thisLng.substring(1) + " W";
        } else {
            sLng = thisLng + " E";
        }

        String sLongXY = sLat + ", " + sLng;
        holder.tvBuoyCoords.setText(sLongXY);

        // The star is read from MyPrefs on each bind, so a recycled row never shows the previous
        // buoy's state.
        if (MyPrefs.isFavourite(ctx, thisItem.getBuoyIndex())) {
            holder.ivFavorite.setImageResource(R.drawable.ic_star_blue_36dp);
        } else {
            holder.ivFavorite.setImageResource(R.drawable.ic_star_border_blue_36dp);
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
                List<BuoyModel> tmpFiltered = new ArrayList<>();

                // An empty query makes filteredItems the allItems object itself, so both fields
                // are again one instance.
                if (charSequence.length() == 0) {
                    tmpFiltered = allItems;
                } else {
                    String filterPattern = charSequence.toString().toLowerCase().trim();

                    for (BuoyModel item : allItems) {
                        if (item.toString().toLowerCase().contains(filterPattern)) {
                            tmpFiltered.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = tmpFiltered;
                filterResults.count = tmpFiltered.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredItems = (List<BuoyModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBuoyIndex;
        TextView tvBuoyName;
        TextView tvRegionName;
        TextView tvOwnerName;
        TextView tvBuoyCoords;

        ImageView ivFavorite;

        ViewHolder(View view) {
            super(view);
            tvBuoyIndex = view.findViewById(R.id.tvBuoyIndex);
            tvBuoyName = view.findViewById(R.id.tvBuoyName);
            tvRegionName = view.findViewById(R.id.tvRegionName);
            tvOwnerName = view.findViewById(R.id.tvOwnerName);
            tvBuoyCoords = view.findViewById(R.id.tvBuoyCoords);
            ivFavorite = view.findViewById(R.id.ivFavorite);

            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A row animating out after a removal has no position and ignores the tap.
                    if (getLayoutPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final BuoyModel buoy = filteredItems.get(getLayoutPosition());

                    // Only a set star reacts; with no else branch, tapping an unset star does
                    // nothing.
                    if (MyPrefs.isFavourite(ctx, buoy.getBuoyIndex())) {

                        new AlertDialog.Builder(ctx)
                                .setMessage(R.string.remove_from_favorites)
                                .setNegativeButton(R.string.no, null)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // buoy was captured when the star was tapped, so the
                                        // preference removal uses that item even if positions
                                        // shift before Yes is pressed.
                                        MyPrefs.removeFavorites(ctx, buoy.getBuoyIndex());
                                        ((MainActivity) (ctx)).updateFavourite();
                                        ivFavorite.setImageResource(R.drawable.ic_star_border_blue_36dp);

                                        // Removes by position from the displayed list, then by
                                        // object from the full list. When no filter is active,
                                        // both fields are the same list, so the first call already
                                        // deletes the buoy and the second finds nothing to remove.
                                        filteredItems.remove(getLayoutPosition());
                                        // A filtered list is a copy: the full list drops the buoy too.
                                        allItems.remove(buoy);
                                        // The removal is animated for the holder's row. The rows
                                        // from there to the end are then marked changed so their
                                        // bindings follow the shift; for example, removing row 2
                                        // of 5 leaves 4 rows, rebound from index 2.
                                        notifyItemRemoved(getLayoutPosition());
                                        notifyItemRangeChanged(getLayoutPosition(), filteredItems.size());
                                    }
                                })
                                .show();
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getLayoutPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BuoyModel buoy = filteredItems.get(getLayoutPosition());

                    ((MainActivity) ctx).addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(buoy));

                    // Logs the buoy's index, name and coordinates, with null passed as the second
                    // argument.
                    FirebaseAnalyticsUtil.logSelectedItem(((MainActivity) ctx).getFirebaseAnalytics(),
                            null, buoy.getBuoyIndex(), buoy.getBuoyName(), buoy.getBuoyLat(), buoy.getBuoyLng());
                }
            });
        }
    }
}
