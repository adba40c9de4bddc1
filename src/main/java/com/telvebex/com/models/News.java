package com.telvebex.com.models;

/**
 * One news item. The id is the database key, set after mapping; datetime is in seconds and section
 * is the id of the NewsSection the item belongs to.
 */
public class News {

    private String id;
    private String title;
    private String body;
    /**
     * This is in seconds, unlike User's milliseconds, so multiply by 1000 before building a Date
     * from it.
     */
    private long datetime;
    /**
     * Compared against NewsSection.getId, which is also a long.
     */
    private long section;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * HTML text shown in the detail WebView.
     */
    public String getBody() {
        return body;
    }

    public long getDatetime() {
        return datetime;
    }

    public long getSection() {
        return section;
    }
}
