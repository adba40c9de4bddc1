/*
 * Holds string keys for notification extras; URL marks a link to open.
 */
package com.telvebex.com.fcm;

public class NotificationType {
    public static final String IMAGE = "image";
    public static final String NEWS = "news-id";
    public static final String CODE = "code";
    public static final String URL = "url"; //opens url in browser
}
