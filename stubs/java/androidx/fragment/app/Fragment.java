// Stand-in for AndroidX fragment Fragment: the framework android.app.Fragment (lifecycle, back stack,
// child fragments, options menu and permission callbacks as the framework runs them). getFragmentManager,
// getChildFragmentManager and getParentFragment are final there and so keep their framework types; the
// androidx-typed managers are getParentFragmentManager() and getChildSupportFragmentManager().
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }

    /** The manager this fragment is added to, androidx-typed; throws when not added. */
    public final FragmentManager getParentFragmentManager() {
        android.app.FragmentManager fm = getFragmentManager();
        if (fm == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return new FragmentManager(fm);
    }

    /** getChildFragmentManager() wrapped in the androidx type. */
    public final FragmentManager getChildSupportFragmentManager() {
        return new FragmentManager(getChildFragmentManager());
    }

    public final FragmentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Bundle requireArguments() {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return args;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView.");
        }
        return view;
    }
}
