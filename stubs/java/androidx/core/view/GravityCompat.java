// Stand-in for AndroidX core GravityCompat: the framework relative gravity constant START.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
