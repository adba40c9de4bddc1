/*
 * Plain record with a no-argument constructor and setters, so Firebase's class mapper can fill it
 * from the database, and written back through toMap. toMap builds a new HashMap keyed by the same
 * names the mapper uses, with "News" taken from the PropertyName annotation, so a read-then-write
 * round trip keeps the record's shape.
 */
package com.telvebex.com.models;

import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

/**
 * The record under Users/&lt;uid&gt;. Times are in milliseconds; the position is written only once
 * known.
 */
public class User {

    private String fcmToken;
    private String deviceId;
    private String timezone;
    private long timestamp;
    private long registrationtime;
    private long lastvisit;
    /**
     * Boxed so an unknown position stays null instead of reading as 0,0.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The user's own news, kept so that writing toMap back over the record does not drop them.
     */
    @PropertyName("News")
    private Map<String, Object> news;

    public User() {
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getRegistrationtime() {
        return registrationtime;
    }

    public void setRegistrationtime(long registrationtime) {
        this.registrationtime = registrationtime;
    }

    public void setLastvisit(long lastvisit) {
        this.lastvisit = lastvisit;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Each call builds a new map; the three times are boxed as Long and always written, even when
     * still 0.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("fcmToken", fcmToken);
        result.put("deviceId", deviceId);
        result.put("timezone", timezone);
        result.put("timestamp", timestamp);
        result.put("registrationtime", registrationtime);
        result.put("lastvisit", lastvisit);
        // Both coordinates must be set; with only one of them known, neither key is written, so no
        // half position reaches the map.
        if (latitude != null && longitude != null) {
            result.put("latitude", latitude);
            result.put("longitude", longitude);
        }
        // Left out when null, so the map has no "News" key for a record that had none.
        if (news != null) {
            result.put("News", news);
        }
        return result;
    }
}
