package com.telvebex.com.models;

import java.util.ArrayList;

/**
 * A titled group of news; its list is filled by the callers and cached as JSON together with it.
 */
public class NewsSection {

    private long id;
    private String title;
    /**
     * Starts empty and is never null, so callers can add to it without a check.
     */
    private ArrayList<News> allNews = new ArrayList<>();

    public NewsSection(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The live list, so callers add to and clear it directly.
     */
    public ArrayList<News> getAllNews() {
        return allNews;
    }
}
