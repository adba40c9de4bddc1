// Stand-in for the AndroidX Room runtime util.DBUtil: runs a RoomSQLiteQuery on the database and returns
// the cursor (the app's DAO never asks for a copy).
package androidx.room.util;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DBUtil {
    private DBUtil() {
    }

    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy) {
        // maybeCopy is ignored here; Room may return a copied cursor instead.
        return db.query(query);
    }
}
