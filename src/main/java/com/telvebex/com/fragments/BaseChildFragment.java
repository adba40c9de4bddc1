package com.telvebex.com.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvebex.com.activities.MainActivity;

/**
 * <h1>BaseChildFragment</h1>
 * Base of the screens shown in MainActivity's container: keeps the host activity in mContext and
 * lets back at the root ask to quit.
 */
public abstract class BaseChildFragment extends Fragment implements IBaseChildFragment {

    /**
     * Set when attached, so it is usable from onCreate on. The host must be a MainActivity.
     */
    protected MainActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host is not a MainActivity.
        mContext = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses such as SearchFragment add their toolbar menu.
        setHasOptionsMenu(true);
    }

    /**
     * True lets MainActivity show the quit dialog.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true marks this screen as a root, so back here leads to the quit dialog.
        return true;
    }
}
