// Stand-in for AndroidX fragment Fragment: the framework android.app.Fragment (lifecycle, back stack,
// child fragments, options menu and permission callbacks as the framework runs them). getFragmentManager,
// getChildFragmentManager and getParentFragment are final there and so keep their framework types.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
