// Stand-in for AndroidX fragment FragmentTransaction: forwards to a framework android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mFramework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        mFramework = framework;
    }

    /**
     * Accepts any framework Fragment, unlike AndroidX, whose replace takes an androidx Fragment.
     */
    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment) {
        mFramework.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mFramework.addToBackStack(name);
        return this;
    }

    public int commitAllowingStateLoss() {
        return mFramework.commitAllowingStateLoss();
    }
}
