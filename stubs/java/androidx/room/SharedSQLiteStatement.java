// Part of the stand-in for the AndroidX Room runtime: base of the entity adapters; compiles createQuery()
// once per database and hands the compiled statement out for each use.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    protected final RoomDatabase mDatabase;
    private SupportSQLiteStatement mStatement;

    protected SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    public abstract String createQuery();

    protected synchronized SupportSQLiteStatement acquire() {
        mDatabase.assertNotMainThread();
        if (mStatement == null) {
            mStatement = mDatabase.compileStatement(createQuery());
        }
        // Shared even while in use; Room then compiles a separate statement.
        return mStatement;
    }
}
