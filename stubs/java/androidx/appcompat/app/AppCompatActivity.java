// Stand-in for AndroidX appcompat AppCompatActivity: a FragmentActivity whose support action bar is the
// framework action bar (Activity.setActionBar with the Toolbar; the theme must have no window action bar).
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = null;
    }

    /** The framework action bar wrapped, or null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar framework = getActionBar();
        if (framework == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.getFramework() != framework) {
            mSupportActionBar = new ActionBar(framework);
        }
        return mSupportActionBar;
    }
}
