/*
 * Application class that keeps a static reference to itself for code with no Context at hand, and
 * builds a Room database named "Buoy" that allows queries on the main thread. getData reads a
 * whole asset file into a UTF-8 string and returns null when the asset cannot be read.
 */
package com.telvebex.com.application;

import android.content.Context;

import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.telvebex.com.db.AppDatabase;

import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends MultiDexApplication {

    /**
     * Set only in onCreate, so getContext returns null before that, and getData fails before that.
     */
    private static Context mContext;
    private AppDatabase mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "Buoy")
                .allowMainThreadQueries().build();
    }

    public static Context getContext() {
        return mContext;
    }
    public static String getData(String filename) {
        String returnVal = null;
        try {
            InputStream is = mContext.getAssets().open(filename);
            // The buffer is sized from available(), and the whole file is taken in one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            returnVal = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when opening or reading the asset throws an IOException.
        return returnVal;
    }
}
