// Stand-in for AndroidX fragment FragmentManager: forwards to a framework android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final android.app.FragmentManager mFramework;

    FragmentManager(android.app.FragmentManager framework) {
        mFramework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFramework.beginTransaction());
    }

    /** The fragment in the container (androidx Fragment, as everything the app adds is one), or null. */
    public Fragment findFragmentById(int id) {
        return (Fragment) mFramework.findFragmentById(id);
    }

    public void popBackStack() {
        mFramework.popBackStack();
    }

    public int getBackStackEntryCount() {
        return mFramework.getBackStackEntryCount();
    }

    public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
        mFramework.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.onBackStackChanged();
            }
        });
    }
}
