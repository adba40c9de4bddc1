package com.telvebex.com.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telvebex.com.db.dao.BuoyModelDAO;
import com.telvebex.com.models.BuoyModel;

/**
 * The local buoy store, database file "Buoy", shared through getInstance.
 */
@Database(entities = {BuoyModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;
    private static Context sAppContext;

    public abstract BuoyModelDAO buoyModelDAO();

    /**
     * Built like MyApplication's database, so both open the same file. A new application context
     * (a fresh process or test) gets a fresh instance.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        // Only the application context is kept in the static field, so no activity is held by it.
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity, so the same application context always gets the
        // same instance.
        if (INSTANCE == null || sAppContext != appContext) {
            INSTANCE = Room.databaseBuilder(appContext, AppDatabase.class, "Buoy")
                    .allowMainThreadQueries().build();
            sAppContext = appContext;
        }
        return INSTANCE;
    }
}
