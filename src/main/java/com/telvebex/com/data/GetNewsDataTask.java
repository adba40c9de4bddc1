/*
 * Refreshes the news kept in MyPrefs. The background step parses the cached sections. Then, on the
 * main thread, FirebaseNewsData fetches all news and, when a user id is set, that user's news,
 * storing both as JSON. Completion is announced by two broadcasts, which also go out right after
 * the fetch starts. The static helpers read the cached JSON back for display.
 */
package com.telvebex.com.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetNewsDataTask extends AsyncTask<Void, Void, Void>{

    private Context context;
    private String userId;
    private ArrayList<News> localNews;

    public GetNewsDataTask(Context context, String userId) {
        this.localNews = new ArrayList<>();
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String newsData = MyPrefs.getNewsData(context);
        if (newsData != null) {
            NewsSection[] localArrayNews = new Gson().fromJson(newsData, NewsSection[].class);
            for (NewsSection s : localArrayNews)
                localNews.addAll(s.getAllNews());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        new FirebaseNewsData().getAllNews(context, new ResponseCallback<FirebaseNewsData.GetAllNewsResponse>() {
            @Override
            public void onResult(FirebaseNewsData.GetAllNewsResponse response) {
                // Sections are stored with their own item lists, so the cached JSON carries all
                // news grouped by section.
                ArrayList<NewsSection> newsSections = new ArrayList<>(response.getNewsSections());
                MyPrefs.setNewsData(context, new Gson().toJson(newsSections));
                // The user's news is fetched only for a non-null userId, and the broadcasts follow
                // whether that fetch succeeds or fails.
                if (userId != null) {
                    new FirebaseNewsData().getUserNews(context, userId, new ResponseCallback<ArrayList<News>>() {
                        @Override
                        public void onResult(ArrayList<News> userNews) {
                            MyPrefs.setUserNewsData(context, new Gson().toJson(userNews));
                            sendBroadcast();
                        }

                        @Override
                        public void onError(String error) {
                            sendBroadcast();
                        }
                    });
                }else sendBroadcast();
            }

            @Override
            public void onError(String error) {
                sendBroadcast();
            }
        });


        // This runs as soon as the fetch starts, so listeners get the pair of broadcasts once now
        // and again when the fetch finishes.
        sendBroadcast();
    }

    private void sendBroadcast(){
        context.sendBroadcast(new Intent(MyGlobals.ACTION_LOAD_NEWS_DATA_COMPLETED));
        context.sendBroadcast(new Intent(MyGlobals.ACTION_UPDATE_NEWS_NOTIFICATION));
    }

    /**
     * Returns the cached user news as a fixed-size list from Arrays.asList, or an empty ArrayList
     * when nothing is cached.
     */
    public static List<News> getAllUserNews(Context context){
        String userNewsJson = MyPrefs.getUserNewsData(context);
        if (userNewsJson != null){
            News[] news = new Gson().fromJson(userNewsJson, News[].class);
            return Arrays.asList(news);
        }else
            return new ArrayList<>();
    }

    /**
     * Unlike getAllUserNews, the result is copied into an ArrayList, so callers may add or remove
     * sections.
     */
    public static List<NewsSection> getAllNewsSection(Context context){
        String newsData = MyPrefs.getNewsData(context);
        if (newsData != null) {
            NewsSection[] localArrayNews = new Gson().fromJson(newsData, NewsSection[].class);
            return new ArrayList<>(Arrays.asList(localArrayNews));
        }else
            return new ArrayList<>();
    }
}
