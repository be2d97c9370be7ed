/*
 * A callback with three outcomes: a typed result, a thrown error, or a cancellation flagged by
 * whether the network was missing.
 */
package com.braleno.sdk.loader;

/**
 * Receives the outcome of a NetworkTask.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);

    /**
     * @param networkError true when the task was cancelled because there is no network
     */
    void onCancelled(boolean networkError);
}
