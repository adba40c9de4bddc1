// Stand-in for the AndroidX Room runtime Room: databaseBuilder(...).build() instantiates the
// generated-style <DatabaseClass>_Impl by reflection and opens the named database file through it.
package androidx.room;

import android.content.Context;

public final class Room {
    private Room() {
    }

    /**
     * No name check here; Room throws IllegalArgumentException for a null or blank name.
     */
    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    public static final class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mClass;
        private final String mName;
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mClass = klass;
            mName = name;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            // A nested class gives Outer$Inner_Impl; Room uses Outer_Inner_Impl.
            String implName = mClass.getName() + "_Impl";
            T db;
            try {
                Class<?> impl = Class.forName(implName, true, mClass.getClassLoader());
                db = (T) impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + mClass.getCanonicalName()
                        + ". " + implName + " does not exist or has no public no-argument constructor", e);
            }
            db.init(mContext, mName, mAllowMainThreadQueries);
            return db;
        }
    }
}
