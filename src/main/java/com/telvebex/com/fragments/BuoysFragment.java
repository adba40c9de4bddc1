package com.telvebex.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.com.R;
import com.telvebex.com.adapters.BuoysRvAdapter;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.utility.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to display the buoys of one area or region, or all buoys, with a search field that filters
 * the list.
 *
 * <h1>BuoysFragment</h1>
 */
public class BuoysFragment extends BaseChildFragment implements BuoysRvAdapter.OnItemClickListener {

    /**
     * Area or region name; null lists every buoy.
     */
    private String mRegionOrArea;
    private boolean isOpenSearch;
    /**
     * Shared with the adapter by reference and filled in place once loaded.
     */
    private List<BuoyModel> mBuoysList;
    private BuoysRvAdapter mBuoysRvAdapter;
    private EditText etSearch;

    /**
     * The list exists from construction, so the adapter built in onViewCreated always has one to
     * share.
     */
    public BuoysFragment() {
        this.mBuoysList = new ArrayList<>();
    }

    /**
     * These fields are not stored in the arguments. A fragment the system recreates therefore
     * lists every buoy with the search field closed.
     */
    public static BuoysFragment newInstance(String regionOrArea, boolean openSearch) {
        BuoysFragment fragment = new BuoysFragment();
        fragment.mRegionOrArea = regionOrArea;
        fragment.isOpenSearch = openSearch;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buoys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRegionOrArea == null) {
            mContext.setToolbarTitle(R.string.all_buoys);
        } else {
            mContext.setToolbarTitle(mRegionOrArea);
        }

        final RecyclerView rvBuoysList = view.findViewById(R.id.rvBuoysList);
        // The adapter gets the same list object that the loader later fills in place.
        mBuoysRvAdapter = new BuoysRvAdapter(mBuoysList, mContext, this);
        rvBuoysList.setAdapter(mBuoysRvAdapter);

        etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change refilters the list. Only non-empty text is logged, so clearing the
                // field logs nothing.
                mBuoysRvAdapter.getFilter().filter(s.toString());
                if (s.length() > 0) {
                    FirebaseAnalyticsUtil.logSearch(mContext.getFirebaseAnalytics(), s.toString());
                }
            }
        });
        // Runs after etSearch is bound, because showSearch needs it.
        if (isOpenSearch) {
            showSearch();
        } else {
            etSearch.setVisibility(View.GONE);
        }

        // The service reads block on the database, so they run off the UI thread and only the
        // list update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BuoyModelServiceImpl service = new BuoyModelServiceImpl(mContext);
                // A null name loads every buoy; otherwise the service matches the name as an area
                // or a region.
                final List<BuoyModel> items = mRegionOrArea == null ? service.getAll() : service.findByRegionOrArea(mRegionOrArea);
                rvBuoysList.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left before the read finished; the result is
                        // then dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Cleared and refilled in place, because the adapter holds this exact
                        // list.
                        mBuoysList.clear();
                        mBuoysList.addAll(items);
                        // Text typed while loading is applied to the loaded list.
                        mBuoysRvAdapter.getFilter().filter(etSearch.getText().toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the search field, focuses it and opens the keyboard.
     */
    private void showSearch() {
        etSearch.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        // When no input manager is available, the field is only focused.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request; the system may still keep the keyboard closed.
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Called when the item is clicked.
     *
     * @param item BuoyModel instance
     */
    @Override
    public void onItemClick(BuoyModel item) {
        // Added on top, so back returns to this list.
        mContext.addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(item));
        FirebaseAnalyticsUtil.logSelectedItem(mContext.getFirebaseAnalytics(), null, item.getBuoyIndex(), item.getBuoyName(), item.getBuoyLat(), item.getBuoyLng());
    }
}
