// Stand-in for AndroidX core ContextCompat: checkSelfPermission forwards to the framework Context (API 23+).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
