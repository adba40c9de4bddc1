/*
 * Loads news from Firebase. getAllNews reads the NewsSections node and then the News node,
 * building sections with their items plus one combined list. getNewsDetail reads a single item,
 * and getUserNews reads the items under a user. Each read adds a value listener and removes it on
 * the first snapshot, so it runs once, and results go back through ResponseCallback.
 */
package com.telvebex.com.data;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseNewsData {

    public FirebaseDatabase mFirebaseDatabase;

    public FirebaseNewsData(){
        mFirebaseDatabase = FirebaseDatabase.getInstance();
    }

    /**
     * Makes two chained reads: sections first, then every news item, so each item can be filed
     * under a section already known. The callback gets the response object, empty when there are
     * no sections, or an error message from either read.
     */
    public void getAllNews(Context context, final ResponseCallback<GetAllNewsResponse> callback){
        mFirebaseDatabase.getReference("NewsSections").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mFirebaseDatabase.getReference("NewsSections").removeEventListener(this);
                final GetAllNewsResponse response = new GetAllNewsResponse();
                if (dataSnapshot.hasChildren()) {
                    // Maps each section id to its NewsSection so every news item finds its section
                    // with one lookup.
                    final Map<Long, NewsSection> map = new HashMap<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Section keys are parsed as longs, so each key must be numeric text such
                        // as "3"; each child's value is just the section name.
                        Long id = Long.parseLong(snapshot.getKey());
                        String name = snapshot.getValue(String.class);
                        NewsSection section = new NewsSection(id, name);
                        map.put(section.getId(), section);
                        response.getNewsSections().add(section);
                    }
                    // orderByChild("datetime") delivers items oldest first. Inserting each one at
                    // index 0 reverses that, so items dated 1, 2, 3 end up as [3, 2, 1], newest
                    // first, in allNews and in each section.
                    mFirebaseDatabase.getReference("News").orderByChild("datetime").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            mFirebaseDatabase.getReference("News").removeEventListener(this);
                            if (dataSnapshot.hasChildren()) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    News news = snapshot.getValue(News.class);
                                    if (news != null) {
                                        news.setId(snapshot.getKey());
                                        // An item whose section id is not among the loaded
                                        // sections goes only into allNews.
                                        if (map.containsKey(news.getSection()))
                                            map.get(news.getSection()).getAllNews().add(0, news);
                                        response.allNews.add(0, news);
                                    }
                                }
                            }
                            if (callback != null)
                                callback.onResult(response);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            if (callback != null)
                                callback.onError(databaseError.getMessage());
                        }
                    });
                }else{
                    if (callback != null)
                        callback.onResult(response);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (callback != null)
                    callback.onError(error.getMessage());
            }
        });
    }

    /**
     * Reads News/<newsId> once. A missing item calls onError with null instead of a message, so
     * callers must handle a null error string.
     */
    public void getNewsDetail(String newsId, final ResponseCallback<News> callback){
        final DatabaseReference newsRef = mFirebaseDatabase.getReference("News").child(newsId);
        newsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                newsRef.removeEventListener(this);
                News news = dataSnapshot.getValue(News.class);
                if (news != null) {
                    news.setId(dataSnapshot.getKey());
                    if (callback != null)
                        callback.onResult(news);
                }else
                    if (callback != null)
                        callback.onError(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null)
                    callback.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Reads Users/<userId>/News once, ordered by datetime. Unlike getAllNews, the list keeps that
     * order, oldest first.
     */
    public void getUserNews(Context context, String userId, final ResponseCallback<ArrayList<News>> callback){
        final DatabaseReference newsRef = mFirebaseDatabase.getReference("Users").child(userId).child("News");
        newsRef.orderByChild("datetime").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                newsRef.removeEventListener(this);
                ArrayList<News> userNews = new ArrayList<>();
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        News news = snapshot.getValue(News.class);
                        if (news != null) {
                            news.setId(snapshot.getKey());
                            userNews.add(news);
                        }
                    }
                }
                if (callback != null)
                    callback.onResult(userNews);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (callback != null)
                    callback.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Holds the result of getAllNews: allNews has every item newest first, and newsSections has
     * each section with its own items. As an inner class, each instance keeps a reference to the
     * FirebaseNewsData that created it.
     */
    public class GetAllNewsResponse{
        /**
         * Package-private so getAllNews can add to it directly; getAllNews() returns this same
         * list, not a copy.
         */
        ArrayList<News> allNews;
        ArrayList<NewsSection> newsSections;

        public GetAllNewsResponse() {
            this.allNews = new ArrayList<>();
            this.newsSections = new ArrayList<>();
        }


        public ArrayList<News> getAllNews() {
            return allNews;
        }

        public ArrayList<NewsSection> getNewsSections() {
            return newsSections;
        }
    }
}
