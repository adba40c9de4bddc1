// Stand-in for AndroidX multidex MultiDexApplication: a plain Application (the JVM needs no secondary dex loading).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
