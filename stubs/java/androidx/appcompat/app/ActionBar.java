// Stand-in for AndroidX appcompat ActionBar: forwards to the framework android.app.ActionBar that
// AppCompatActivity.setSupportActionBar installed (a ToolbarActionBar over the Toolbar).
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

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

    public void setHomeAsUpIndicator(Drawable indicator) {
        mFramework.setHomeAsUpIndicator(indicator);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mFramework.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        mFramework.setTitle(title);
    }

    public void setTitle(int resId) {
        mFramework.setTitle(resId);
    }

    public CharSequence getTitle() {
        return mFramework.getTitle();
    }

    public void show() {
        mFramework.show();
    }

    public void hide() {
        mFramework.hide();
    }

    public boolean isShowing() {
        return mFramework.isShowing();
    }
}
