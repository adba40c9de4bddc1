// Stand-in for the AndroidX Room runtime EntityDeletionOrUpdateAdapter: binds each entity into the
// DELETE/UPDATE statement given by createQuery() and returns the number of rows changed.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final synchronized int handle(T entity) {
        SupportSQLiteStatement stmt = acquire();
        bind(stmt, entity);
        return stmt.executeUpdateDelete();
    }

    @SafeVarargs
    public final synchronized int handleMultiple(T... entities) {
        SupportSQLiteStatement stmt = acquire();
        int total = 0;
        for (T entity : entities) {
            bind(stmt, entity);
            total += stmt.executeUpdateDelete();
        }
        return total;
    }

    public final synchronized int handleMultiple(Iterable<? extends T> entities) {
        SupportSQLiteStatement stmt = acquire();
        int total = 0;
        for (T entity : entities) {
            bind(stmt, entity);
            total += stmt.executeUpdateDelete();
        }
        return total;
    }
}
