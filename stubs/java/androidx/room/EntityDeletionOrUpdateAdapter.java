// Stand-in for the AndroidX Room runtime EntityDeletionOrUpdateAdapter: binds the entity into the
// DELETE/UPDATE statement given by createQuery() and returns the number of rows changed.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final synchronized int handle(T entity) {
        // Never calls release(stmt) afterwards, which the library does in a finally block.
        SupportSQLiteStatement stmt = acquire();
        bind(stmt, entity);
        return stmt.executeUpdateDelete();
    }
}
