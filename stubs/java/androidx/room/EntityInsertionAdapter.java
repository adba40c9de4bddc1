// Stand-in for the AndroidX Room runtime EntityInsertionAdapter: binds each entity into the INSERT
// statement given by createQuery() and executes it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final synchronized void insert(T entity) {
        // Never calls release(stmt) afterwards, which the library does in a finally block.
        SupportSQLiteStatement stmt = acquire();
        bind(stmt, entity);
        stmt.executeInsert();
    }

    @SafeVarargs
    public final synchronized void insert(T... entities) {
        SupportSQLiteStatement stmt = acquire();
        for (T entity : entities) {
            bind(stmt, entity);
            stmt.executeInsert();
        }
    }
}
