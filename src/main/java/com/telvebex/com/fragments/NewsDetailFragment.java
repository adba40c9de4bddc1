/*
 * Shows one news item as a title, a time and an HTML body in a WebView, with a progress bar and a
 * no-data text as the other two states. Either factory fills mData or mNewsId. onViewCreated then
 * takes one of three paths: it shows mData at once, fetches the item by mNewsId through
 * FirebaseNewsData, or shows the no-data text when both are null. showData is the only method that
 * fills the title, time and body, and it also records the item as read.
 */
package com.telvebex.com.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvebex.com.R;
import com.telvebex.com.adapters.NewsAdapter;
import com.telvebex.com.application.MyApplication;
import com.telvebex.com.data.FirebaseNewsData;
import com.telvebex.com.data.GetNewsDataTask;
import com.telvebex.com.data.ResponseCallback;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.util.Date;
import java.util.List;

public class NewsDetailFragment extends BaseChildFragment {
    private WebView webView;
    /**
     * The item shown, set by a factory or by the fetch callback; showData reads it, so it must be
     * non-null whenever showData runs.
     */
    private News mData;
    private TextView tvNewsTitle;
    private TextView tvNewsTime;
    private TextView tvNoData;
    private ProgressBar progressBar;
    private View layoutContent;
    private String mNewsId;

    /**
     * Sets mData directly and leaves mNewsId null, so onViewCreated takes the showData path.
     */
    public static NewsDetailFragment newInstance(News mData) {
        NewsDetailFragment fragment =  new NewsDetailFragment();
        fragment.mData = mData;
        return fragment;
    }

    /**
     * Looks the id up in the locally cached sections first. If it is not found, mData stays null
     * and onViewCreated fetches the item by mNewsId instead.
     */
    public static NewsDetailFragment newInstance(String newsId) {
        NewsDetailFragment fragment =  new NewsDetailFragment();
        fragment.mNewsId = newsId;
        List<NewsSection> sectionList = GetNewsDataTask.getAllNewsSection(MyApplication.getContext());
        // An empty cache skips the search, leaving mData null so onViewCreated fetches the item.
        if (sectionList.size() > 0) {
            for (NewsSection item : sectionList) {
                for (News news : item.getAllNews()) {
                    // newsId must not be null, since equals is called on it.
                    if (newsId.equals(news.getId())) {
                        fragment.mData = news;
                        // This break only leaves the inner loop over one section's news; the check
                        // below ends the outer loop once a match is stored.
                        break;
                    }
                }
                if (fragment.mData != null) {
                    break;
                }
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.news);

        tvNewsTitle = view.findViewById(R.id.tvNewsTitle);
        tvNewsTime = view.findViewById(R.id.tvNewsTime);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        tvNoData = view.findViewById(R.id.tvNoData);
        layoutContent = view.findViewById(R.id.layoutContent);

        // Together these fit the body to the view width as one column, so text wraps instead of
        // scrolling sideways.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Returning true cancels every navigation the page asks for, so tapping a link in the body
        // leaves the WebView on this article.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        if (mData != null) {
            showData();
        } else if (mNewsId != null) {
            // Only the progress bar stays visible while the item is fetched.
            layoutContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            new FirebaseNewsData().getNewsDetail(mNewsId, new ResponseCallback<News>() {
                @Override
                public void onResult(News result) {
                    // A null result is handled like onError, leaving only the no-data text
                    // visible.
                    if (result != null) {
                        mData = result;
                        showData();
                    } else {
                        layoutContent.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String message) {
                    layoutContent.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Neither an item nor an id was given, so there is nothing to load.
            layoutContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the id as read, then broadcasts ACTION_UPDATE_NEWS_NOTIFICATION. showData calls it
     * only for an unread item, so reopening an article sends no second broadcast.
     */
    private void updateReadStatus(String newsId) {
        MyPrefs.setReadNews(mContext, newsId);
        mContext.sendBroadcast(new Intent(MyGlobals.ACTION_UPDATE_NEWS_NOTIFICATION));
    }

    private void showData() {
        if (!MyPrefs.isReadNews(mContext, mData.getId())) {
            updateReadStatus(mData.getId());
        }
        layoutContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);

        // A null MIME type makes the WebView treat the body as text/html. The body is given as it
        // is: loadData would read '%' and '#' in it as URL encoding.
        webView.loadDataWithBaseURL(null, mData.getBody(), null, "UTF-8", null);
        tvNewsTitle.setText(mData.getTitle());
        // getDatetime is in seconds and Date takes milliseconds; for example, 90 becomes 90,000
        // ms. The long literal keeps the product in long arithmetic.
        tvNewsTime.setText(NewsAdapter.DATE_FORMATTER.format(new Date(mData.getDatetime() * 1000L)));
    }
}
