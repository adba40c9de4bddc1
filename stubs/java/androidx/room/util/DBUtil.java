// Stand-in for the AndroidX Room runtime util.DBUtil: runs a RoomSQLiteQuery on the database and returns
// the cursor (maybeCopy asks for an in-memory copy, which this stand-in makes the same way).
package androidx.room.util;

import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DBUtil {
    private DBUtil() {
    }

    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy) {
        Cursor cursor = db.query(query);
        if (!maybeCopy) {
            return cursor;
        }
        try {
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
                        default: row[i] = cursor.getString(i);
                    }
                }
                copy.addRow(row);
            }
            return copy;
        } finally {
            cursor.close();
        }
    }
}
