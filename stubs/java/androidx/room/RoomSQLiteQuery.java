// Stand-in for the AndroidX Room runtime RoomSQLiteQuery: a pooled SQL query with its 1-based bound
// arguments, later bound onto the framework SQLiteQuery by RoomDatabase.query.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayDeque;

public final class RoomSQLiteQuery {
    private static final int POOL_LIMIT = 15;
    private static final ArrayDeque<RoomSQLiteQuery> sPool = new ArrayDeque<>();

    private String mSql;
    private Object[] mArgs;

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
        query.mArgs = new Object[argCount];
        return query;
    }

    public String getSql() {
        return mSql;
    }

    public int getArgCount() {
        return mArgs.length;
    }

    public void bindNull(int index) { mArgs[index - 1] = null; }
    public void bindLong(int index, long value) { mArgs[index - 1] = value; }
    public void bindDouble(int index, double value) { mArgs[index - 1] = value; }
    public void bindString(int index, String value) { mArgs[index - 1] = value; }
    public void bindBlob(int index, byte[] value) { mArgs[index - 1] = value; }

    /** Binds the arguments onto a compiled framework program. */
    void bindTo(SQLiteProgram program) {
        for (int i = 0; i < mArgs.length; i++) {
            Object arg = mArgs[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else if (arg instanceof Double) {
                program.bindDouble(i + 1, (Double) arg);
            } else if (arg instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) arg);
            } else {
                program.bindString(i + 1, (String) arg);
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
