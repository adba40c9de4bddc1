package com.telvebex.com.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One favourite buoy of a device, stored under Devices/&lt;deviceId&gt;/Items/&lt;code&gt;. The code is the
 * key of that entry, so it is kept out of toMap.
 */
public class FavouriteItem {

    public String code;
    /**
     * Time it was added, in seconds.
     */
    private double time;
    /**
     * Whether the device gets notifications for this buoy.
     */
    private boolean notification;

    public FavouriteItem() {
    }

    public FavouriteItem(double time, boolean notification) {
        this.time = time;
        this.notification = notification;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Only time and notification are written, because the code travels as the entry's key. An item
     * read back therefore has a null code until setCode is called.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("time", time);
        result.put("notification", notification);
        return result;
    }
}
