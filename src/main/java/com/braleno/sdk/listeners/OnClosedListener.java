/*
 * A single no-argument callback, set on the SDK as an AdListener.
 */
package com.braleno.sdk.listeners;

/**
 * An ad was closed.
 */
public interface OnClosedListener extends AdListener {
    void onClosed();
}
