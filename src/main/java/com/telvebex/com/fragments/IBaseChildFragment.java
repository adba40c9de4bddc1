package com.telvebex.com.fragments;

/**
 * <h1>IBaseChildFragment</h1>
 * IBaseChildFragment class is used to override the on back press functionality.
 */
public interface IBaseChildFragment {
    /**
     * Returns true when the fragment handled the back press itself.
     */
    boolean onBackPressed();
}
