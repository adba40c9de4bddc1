package com.telvebex.com.support;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small number and file helpers.
 */
public class MyUtils {

    /**
     * At most two decimals, no grouping and always '.' as separator, e.g. 19.4384 gives "19.44"
     * and 68.0 gives "68".
     */
    public static String doubleToStringNoSeparator(double value) {
        // The Locale.US symbols keep '.' under a default locale such as German, where ',' would
        // otherwise appear.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // With grouping off, 12345.678 gives "12345.68", not "12,345.68".
        format.setGroupingUsed(false);
        return format.format(value);
    }

    /**
     * Creates the folder, with any missing parents, when it does not exist yet.
     */
    public static void checkMakeDir(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
