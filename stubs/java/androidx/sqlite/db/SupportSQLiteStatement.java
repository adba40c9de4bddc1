// Stand-in for AndroidX SQLite SupportSQLiteStatement: a compiled statement whose arguments are bound by
// 1-based index (implemented over android.database.sqlite.SQLiteStatement by the Room stand-in).
package androidx.sqlite.db;

public interface SupportSQLiteStatement {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void clearBindings();

    void execute();

    int executeUpdateDelete();

    long executeInsert();
}
