// Stand-in for AndroidX SQLite SupportSQLiteStatement: a compiled statement whose arguments are bound by
// 1-based index (implemented over android.database.sqlite.SQLiteStatement by the Room stand-in).
package androidx.sqlite.db;

public interface SupportSQLiteStatement {
    void bindNull(int index);

    void bindString(int index, String value);

    int executeUpdateDelete();

    long executeInsert();
}
