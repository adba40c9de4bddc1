/*
 * Displays buoys in a filterable RecyclerView, each row showing index, name, "area, region",
 * owner, hemisphere-labelled coordinates and a favourite star. The star state is read from MyPrefs
 * on every bind. Tapping the star adds the buoy's index to the favourites at once, or asks for
 * confirmation before removing it, and then tells the hosting MainActivity through
 * updateFavourite. Tapping the rest of the row passes the buoy to the OnItemClickListener supplied
 * at construction. Filtering matches the query against each buoy's toString() over the full list
 * and replaces the displayed list that binding and clicks index into.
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
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyPrefs;

import java.util.ArrayList;
import java.util.List;

public class BuoysRvAdapter extends RecyclerView.Adapter<BuoysRvAdapter.ViewHolder> implements Filterable {

    private List<BuoyModel> allItems;
    private List<BuoyModel> filteredItems;
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener mListener;
    /**
     * Used for preferences, dialogs and casts to MainActivity, so it must be a MainActivity.
     */
    private final Context ctx;

    public BuoysRvAdapter(List<BuoyModel> items, Context c, OnItemClickListener listener) {
        allItems = items;
        filteredItems = items;
        ctx = c;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_buoys_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes the displayed, possibly filtered, list.
        final BuoyModel thisItem = filteredItems.get(position);

        holder.tvBuoyIndex.setText(thisItem.getBuoyIndex());
        holder.tvBuoyName.setText(thisItem.getBuoyName());

        final String regionName = thisItem.getAreaName() + ", " + thisItem.getRegionName();

        holder.tvRegionName.setText(regionName);
        holder.tvOwnerName.setText(thisItem.getOwnerName());

        String thisLat = thisItem.getBuoyLat();
        String sLat;
        // Latitude is a string whose leading minus sign becomes the hemisphere letter. For
        // example, "-12.5" shows as "12.5 S" and "40.1" as "40.1 N". The value must be non-empty,
        // since substring(0, 1) throws on an empty string.
        if (thisLat.substring(0, 1).equals("-")) {
            sLat = thisLat.substring(1) + " S";
        } else {
            sLat = thisLat + " N";
        }
        String thisLng = thisItem.getBuoyLng();
        String sLng;
        // Longitude follows the same rule with W and E, so "-70.2" shows as "70.2 W".
        if (thisLng.substring(0, 1).equals("-")) {
            sLng = thisLng.substring(1) + " W";
        } else {
            sLng = thisLng + " E";
        }

        String sLongXY = sLat + ", " + sLng;
        holder.tvBuoyCoords.setText(sLongXY);

        // The icon is set in both branches from stored preferences, so a recycled row never keeps
        // the previous buoy's star.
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
                // Starts as a new list; the empty-query branch replaces it with the full list
                // object itself.
                List<BuoyModel> tmpFiltered = new ArrayList<>();

                if (charSequence.length() == 0) {
                    tmpFiltered = allItems;
                } else {
                    final String filterPattern = charSequence.toString().toLowerCase().trim();

                    for (BuoyModel item : allItems) {
                        if (item.toString().toLowerCase().contains(filterPattern)) {
                            tmpFiltered.add(item);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = tmpFiltered;
                // count is filled in, but publishResults reads only values.
                filterResults.count = tmpFiltered.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list is swapped in on the UI thread here.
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
                    try {
                        // getLayoutPosition maps the tapped holder to the displayed list. An
                        // out-of-range position, such as NO_POSITION (-1) for a row being removed,
                        // makes get throw, and the catch below ends the tap without effect.
                        final BuoyModel buoy = filteredItems.get(getLayoutPosition());
                        if (MyPrefs.isFavourite(ctx, buoy.getBuoyIndex())) {
                            new AlertDialog.Builder(ctx)
                                    .setMessage(R.string.remove_from_favorites)
                                    .setNegativeButton(R.string.no, null)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The buoy is looked up again when Yes is pressed,
                                            // using the position the holder has at that moment.
                                            final BuoyModel thisItemBuoy = filteredItems.get(getLayoutPosition());
                                            MyPrefs.removeFavorites(ctx, thisItemBuoy.getBuoyIndex());
                                            // The icon is changed directly on this row so the
                                            // change shows without a rebind; updateFavourite then
                                            // lets the activity react.
                                            ivFavorite.setImageResource(R.drawable.ic_star_border_blue_36dp);
                                            ((MainActivity) ctx).updateFavourite();
                                        }
                                    })
                                    .show();
                        } else {
                            // Adding needs no confirmation; only removal asks first.
                            MyPrefs.addFavourite(ctx, buoy.getBuoyIndex());
                            ivFavorite.setImageResource(R.drawable.ic_star_blue_36dp);
                            ((MainActivity) ctx).updateFavourite();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The click is dropped when no listener was supplied.
                        if (mListener != null) {
                            final BuoyModel buoy = filteredItems.get(getLayoutPosition());
                            mListener.onItemClick(buoy);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen hosting the list; it receives the BuoyModel of a tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(BuoyModel buoy);
    }
}
