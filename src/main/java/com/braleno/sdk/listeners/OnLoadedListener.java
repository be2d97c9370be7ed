/*
 * A single no-argument callback, typed as an AdListener.
 */
package com.braleno.sdk.listeners;

/**
 * An ad has loaded.
 */
public interface OnLoadedListener extends AdListener {
    void onLoaded();
}
