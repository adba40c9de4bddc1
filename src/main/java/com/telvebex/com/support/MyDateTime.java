/*
 * Converts a UTC timestamp string to a local display form and gives today's date as a compact
 * string, using static SimpleDateFormat instances with the English locale.
 */
package com.telvebex.com.support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyDateTime {

    private static final SimpleDateFormat format_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat format_dd_MM_yyyy = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat format_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    private static final SimpleDateFormat format_dd_MM_yyyy_HH_mm = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat format_MMM_d = new SimpleDateFormat("MMM d", Locale.ENGLISH);
    private static final SimpleDateFormat format_HH_mm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public static String get_local_dd_MM_yyyy_HH_mm(String utc_yyyy_MM_dd_HH_mm_ss) {
        try {
            // Parsing is done in UTC while the output format keeps the default time zone, so the
            // printed time is shifted by the local offset; any parse failure yields an empty
            // string.
            format_yyyy_MM_dd_HH_mm_ss.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format_yyyy_MM_dd_HH_mm_ss.parse(utc_yyyy_MM_dd_HH_mm_ss);
            return format_dd_MM_yyyy_HH_mm.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats the current moment in the default time zone as year, month and day digits with no
     * separators.
     */
    public static String getToday_yyyyMMdd() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        return format_yyyyMMdd.format(date);
    }
}
