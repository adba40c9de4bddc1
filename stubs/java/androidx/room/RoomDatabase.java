// Stand-in for the AndroidX Room runtime RoomDatabase: owns a framework SQLiteOpenHelper for the named
// database file; the generated-style subclass (<Name>_Impl) creates its tables in onCreateTables.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class RoomDatabase {
    private SQLiteOpenHelper mOpenHelper;
    private boolean mAllowMainThreadQueries;

    /** Called once when the database file is first created: run the CREATE TABLE statements here. */
    protected abstract void onCreateTables(SQLiteDatabase db);

    void init(Context context, String name, boolean allowMainThreadQueries) {
        mAllowMainThreadQueries = allowMainThreadQueries;
        // The schema version is fixed at 1, while Room uses the @Database version and runs
        // migrations on a change.
        mOpenHelper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onCreateTables(db);
            }

            /** The schema version is always 1, so no file is ever older. */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The framework database (opened on first use). */
    private SQLiteDatabase getDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    public void assertNotMainThread() {
        if (!mAllowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    /** No coroutine (suspending) transactions exist in this stand-in, so blocking calls are always allowed. */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        assertNotMainThread();
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return new FrameworkStatement(getDatabase().compileStatement(sql));
    }

    /** Runs the query with its arguments bound. */
    public Cursor query(final RoomSQLiteQuery query) {
        assertNotMainThread();
        return getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                    SQLiteQuery program) {
                query.bindTo(program);
                return new SQLiteCursor(driver, editTable, program);
            }
        }, query.getSql(), null, null);
    }
}
