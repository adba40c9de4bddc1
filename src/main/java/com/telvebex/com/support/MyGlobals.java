/*
 * Holds app-wide values as public static fields: a mutable alerts list and buoy, moon phase,
 * sunrise and sunset strings that any code may overwrite, plus a fixed image size, list titles and
 * action name strings.
 */
package com.telvebex.com.support;

import com.telvebex.com.models.AlertModel;

import java.util.ArrayList;
import java.util.List;

public class MyGlobals {
    public static List<AlertModel.NewList> ALERTS_LIST = new ArrayList();
    public static String SELECTED_BUOY_DATA = "";
    public static String MOON_PHASE = "";
    public static String SUNRISE = "";
    public static String SUNSET = "";
    public static final int WEATHER_IMAGE_WIDTH = 550;
    public static final int WEATHER_IMAGE_HEIGHT = 550;
    public static final String CONST_REGIONS_TITLE = "REGIONS:";
    public static final String CONST_AREAS_TITLE = "AREAS:";
    /**
     * Unlike the constants above, these action names are not final, so they can be reassigned at
     * runtime.
     */
    public static String ACTION_UPDATED_BUOYS = "com.telvebex.com.UPDATED_BUOYS";
    public static String ACTION_LOAD_NEWS_DATA_COMPLETED = "com.telvebex.com.GET_NEW_DATA_COMPLETED";
    public static String ACTION_UPDATE_NEWS_NOTIFICATION = "com.telvebex.com.UPDATE_NEWS_NOTIFICATION";
    public static final String PRIVACY_TEXT = "some privacy text";
}
