/*
 * A single callback with no arguments, typed as an AdListener.
 */
package com.braleno.sdk.listeners;

/**
 * An ad was shown.
 */
public interface OnShowedListener extends AdListener {
    void onShowed();
}
