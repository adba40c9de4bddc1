// Stand-in for AndroidX fragment FragmentManager: forwards to a framework android.app.FragmentManager.
package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final android.app.FragmentManager mFramework;
    private final Map<OnBackStackChangedListener, android.app.FragmentManager.OnBackStackChangedListener> mListeners =
            new HashMap<>();

    FragmentManager(android.app.FragmentManager framework) {
        mFramework = framework;
    }

    /** The framework manager this wraps. */
    public android.app.FragmentManager getFrameworkFragmentManager() {
        return mFramework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFramework.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return mFramework.executePendingTransactions();
    }

    /** The fragment in the container (androidx Fragment, as everything the app adds is one), or null. */
    public Fragment findFragmentById(int id) {
        return (Fragment) mFramework.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) mFramework.findFragmentByTag(tag);
    }

    public void popBackStack() {
        mFramework.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return mFramework.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return mFramework.getBackStackEntryCount();
    }

    public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
        android.app.FragmentManager.OnBackStackChangedListener framework =
                new android.app.FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        listener.onBackStackChanged();
                    }
                };
        mListeners.put(listener, framework);
        mFramework.addOnBackStackChangedListener(framework);
    }

    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        android.app.FragmentManager.OnBackStackChangedListener framework = mListeners.remove(listener);
        if (framework != null) {
            mFramework.removeOnBackStackChangedListener(framework);
        }
    }
}
