/*
 * A single callback with no arguments, under the AdListener type.
 */
package com.braleno.sdk.listeners;

/**
 * An ad was clicked.
 */
public interface OnClickedListener extends AdListener {
    void onClicked();
}
