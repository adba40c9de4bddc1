// Stand-in for AndroidX appcompat ActionBar: forwards to the framework android.app.ActionBar that
// AppCompatActivity.setSupportActionBar installed (a ToolbarActionBar over the Toolbar).
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar mFramework;

    ActionBar(android.app.ActionBar framework) {
        mFramework = framework;
    }

    android.app.ActionBar getFramework() {
        return mFramework;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mFramework.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(int resId) {
        mFramework.setHomeAsUpIndicator(resId);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mFramework.setDisplayShowTitleEnabled(showTitle);
    }
}
