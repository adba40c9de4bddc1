/*
 * Shows the user's favourite buoys in a RecyclerView and lets the user reorder them by dragging.
 * The list object is created once and shared with FavoritesRvAdapter, so every change goes into
 * that same list and is followed by an adapter notification. FavoritesData loads the items on a
 * background thread, and they reach the UI thread through the RecyclerView's post queue. After
 * each drag step the new order is written to MyPrefs as buoy indices, and the host is told through
 * updateFavourite.
 */
package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.FavoritesRvAdapter;
import com.telvebex.com.data.FavoritesData;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.support.MyPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Used to display a list of selected name of those buoys which the user has added to favourite.
 *
 * <h1>FavouritesFragment</h1>
 */
public class FavouritesFragment extends BaseChildFragment {

    /**
     * Created in the constructor and never replaced, because the adapter keeps this reference; the
     * loader and onMove only change its contents.
     */
    private List<BuoyModel> favoriteBuoysList;
    private RecyclerView rvFavoritesList;
    private FavoritesRvAdapter favoritesRvAdapter;

    public FavouritesFragment(){
        this.favoriteBuoysList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.favorites);
        rvFavoritesList = view.findViewById(R.id.rvFavoritesList);
        favoritesRvAdapter = new FavoritesRvAdapter(favoriteBuoysList, mContext);
        rvFavoritesList.setAdapter(favoritesRvAdapter);
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the two entries and then saves the order, so one drag step from position 0
                // to 1 turns [A, B, C] into [B, A, C] and stores the indices in that order.
                Collections.swap(favoriteBuoysList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                favoritesRvAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                //save the new order
                ArrayList<String> updatedList = new ArrayList<String>();
                for (BuoyModel item : favoriteBuoysList) {
                    updatedList.add(item.getBuoyIndex());
                }
                MyPrefs.setFavourites(mContext, updatedList);
                mContext.updateFavourite();
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only drag flags are set, in all four directions, so a swipe never starts and
                // onSwiped stays empty.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.START | ItemTouchHelper.END | ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvFavoritesList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BuoyModel> items = FavoritesData.generate(mContext);
                rvFavoritesList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the fragment is no longer attached to an activity
                        // by the time the posted task runs.
                        if (getActivity() != null) {
                            // Clearing first makes the load replace what the list holds instead of
                            // adding to it.
                            favoriteBuoysList.clear();
                            favoriteBuoysList.addAll(items);
                            favoritesRvAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
