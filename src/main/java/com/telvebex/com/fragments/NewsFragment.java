/*
 * Lists news sections in a RecyclerView. Sections already cached by GetNewsDataTask are shown at
 * once, then a GetNewsDataTask run is started, and each ACTION_LOAD_NEWS_DATA_COMPLETED broadcast
 * makes the fragment reread the cache. loadAndShowData rebuilds the shown list from the cached
 * sections plus a user section. isLoadingData keeps pull-to-refresh from starting a second task
 * while one is running. Tapping an item adds a NewsDetailFragment for it.
 */
package com.telvebex.com.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvebex.com.R;
import com.telvebex.com.adapters.NewsAdapter;
import com.telvebex.com.adapters.NewsSectionAdapter;
import com.telvebex.com.data.GetNewsDataTask;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;
import com.telvebex.com.support.MyGlobals;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseChildFragment {
    /**
     * The list handed to NewsSectionAdapter; loadAndShowData clears and refills this same object
     * instead of assigning a new one.
     */
    private List<NewsSection> mData = new ArrayList<>();
    /**
     * Section for the user's own news, with id -1. It is created once in onViewCreated, refilled
     * on each load, and added to mData only when it has items.
     */
    private NewsSection mUserSections;
    private RecyclerView rvAllNews;
    private NewsSectionAdapter newsSectionAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private boolean isLoadingData;

    /**
     * Runs on each ACTION_LOAD_NEWS_DATA_COMPLETED broadcast. It rereads the cache, then clears
     * the loading flag and the refresh spinner so another pull can start.
     */
    private BroadcastReceiver mReceiverGetNewsDataComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<NewsSection> data = GetNewsDataTask.getAllNewsSection(mContext);
            loadAndShowData(data);
            isLoadingData = false;
            mRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, a wider span than the view; the
        // unregister in onDestroy must stay paired with this call.
        mContext.registerReceiver(mReceiverGetNewsDataComplete, new IntentFilter(MyGlobals.ACTION_LOAD_NEWS_DATA_COMPLETED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiverGetNewsDataComplete);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.news);
        if (mUserSections == null) {
            mUserSections = new NewsSection(-1, getString(R.string.of_user));
        }
        rvAllNews = view.findViewById(R.id.rvAllNews);
        newsSectionAdapter = new NewsSectionAdapter(mData, new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsSection section, News news) {
                mContext.addFragment(R.id.flDrawerLayoutContainer, NewsDetailFragment.newInstance(news));
            }
        });

        rvAllNews.setAdapter(newsSectionAdapter);

        List<NewsSection> data = GetNewsDataTask.getAllNewsSection(mContext);

        // With no cached sections the list is hidden; loadAndShowData makes it visible again once
        // data arrives.
        if (data.size() == 0) {
            rvAllNews.setVisibility(View.GONE);
        } else {
            rvAllNews.setVisibility(View.VISIBLE);
            loadAndShowData(data);
        }

        // The first load starts here, so the flag is set before the listener exists and a pull
        // during that load is ignored.
        isLoadingData = true;
        mRefreshLayout = view.findViewById(R.id.swipeContainer);
        mRefreshLayout.setRefreshing(true);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoadingData) {
                    isLoadingData = true;
                    // The task takes the current user's uid, or null when no user is signed in.
                    GetNewsDataTask task = new GetNewsDataTask(mContext, mContext.getCurrentUser() == null ? null : mContext.getCurrentUser().getUid());
                    task.execute();
                }
            }
        });

        GetNewsDataTask task = new GetNewsDataTask(mContext, mContext.getCurrentUser() == null ? null : mContext.getCurrentUser().getUid());
        task.execute();
    }

    private void loadAndShowData(List<NewsSection> data) {
        if (getActivity() == null) {
            return;
        }
        rvAllNews.setVisibility(View.VISIBLE);
        mData.clear();
        // Sections with no news are dropped. For example, cached sections holding 3, 0 and 2 items
        // give two rows, and the user section is appended last if it is not empty.
        for (NewsSection item : data) {
            if (item.getAllNews().size() > 0) {
                mData.add(item);
            }
        }

        mUserSections.getAllNews().clear();
        mUserSections.getAllNews().addAll(GetNewsDataTask.getAllUserNews(mContext));

        if (mUserSections.getAllNews().size() > 0) {
            mData.add(mUserSections);
        }

        newsSectionAdapter.notifyDataSetChanged();
    }
}
