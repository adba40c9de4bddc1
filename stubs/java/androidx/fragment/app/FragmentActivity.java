// Stand-in for AndroidX fragment FragmentActivity: the framework Activity, whose framework fragment
// manager is handed out androidx-typed by getSupportFragmentManager().
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}
