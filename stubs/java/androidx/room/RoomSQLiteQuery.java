// Stand-in for the AndroidX Room runtime RoomSQLiteQuery: an SQL query with its 1-based bound
// (string or null) arguments, later bound onto the framework SQLiteQuery by RoomDatabase.query.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

public final class RoomSQLiteQuery {
    private String mSql;
    private String[] mArgs;

    private RoomSQLiteQuery() {
    }

    /** A new query for {@code sql} with {@code argCount} placeholders. */
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        // Always a new object in this stub; Room's acquire reuses pooled queries.
        RoomSQLiteQuery query = new RoomSQLiteQuery();
        query.mSql = sql;
        query.mArgs = new String[argCount];
        return query;
    }

    public String getSql() {
        return mSql;
    }

    public void bindNull(int index) { mArgs[index - 1] = null; }
    public void bindString(int index, String value) { mArgs[index - 1] = value; }

    /** Binds the arguments onto a compiled framework program. */
    void bindTo(SQLiteProgram program) {
        for (int i = 0; i < mArgs.length; i++) {
            if (mArgs[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, mArgs[i]);
            }
        }
    }

    /** The query must not be used afterwards. */
    public void release() {
        mSql = null;
        mArgs = null;
    }
}
