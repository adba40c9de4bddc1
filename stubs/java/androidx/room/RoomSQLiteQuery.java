// Stand-in for the AndroidX Room runtime RoomSQLiteQuery: a pooled SQL query with its 1-based bound
// (string or null) arguments, later bound onto the framework SQLiteQuery by RoomDatabase.query.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayDeque;

public final class RoomSQLiteQuery {
    private static final int POOL_LIMIT = 15;
    private static final ArrayDeque<RoomSQLiteQuery> sPool = new ArrayDeque<>();

    private String mSql;
    private String[] mArgs;

    private RoomSQLiteQuery() {
    }

    /** Takes a query from the pool (or a new one) for {@code sql} with {@code argCount} placeholders. */
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        RoomSQLiteQuery query;
        synchronized (sPool) {
            query = sPool.poll();
        }
        if (query == null) {
            query = new RoomSQLiteQuery();
        }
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

    /** Hands the query back to the pool; it must not be used afterwards. */
    public void release() {
        mSql = null;
        mArgs = null;
        synchronized (sPool) {
            if (sPool.size() < POOL_LIMIT) {
                sPool.push(this);
            }
        }
    }
}
