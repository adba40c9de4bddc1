package com.telvebex.com.data;

/**
 * Receives the outcome of an asynchronous request, either a typed result or an error string.
 */
public abstract class ResponseCallback<T> {
    // callback for results
    public abstract void onResult(T result);
    /**
     * Optional extra hook with an empty default, so subclasses override it only when they need a
     * text message.
     */
    public void onResultMessage(String result) {

    }

    // callback for errors
    public abstract void onError(String error);
}
