// Stand-in for AndroidX fragment FragmentTransaction: forwards to a framework android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mFramework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        mFramework = framework;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment) {
        mFramework.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment, String tag) {
        mFramework.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment) {
        mFramework.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment, String tag) {
        mFramework.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(android.app.Fragment fragment) {
        mFramework.remove(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mFramework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return mFramework.commit();
    }

    public int commitAllowingStateLoss() {
        return mFramework.commitAllowingStateLoss();
    }

    public void commitNow() {
        mFramework.commitNow();
    }
}
