// Part of the stand-in for the AndroidX Room runtime: SupportSQLiteStatement over a framework SQLiteStatement.
package androidx.room;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds only nulls and strings; the library also binds longs, doubles and blobs.
 */
final class FrameworkStatement implements SupportSQLiteStatement {
    private final SQLiteStatement mStatement;

    FrameworkStatement(SQLiteStatement statement) {
        mStatement = statement;
    }

    @Override public void bindNull(int index) { mStatement.bindNull(index); }
    @Override public void bindString(int index, String value) { mStatement.bindString(index, value); }
    @Override public int executeUpdateDelete() { return mStatement.executeUpdateDelete(); }
    @Override public long executeInsert() { return mStatement.executeInsert(); }
}
