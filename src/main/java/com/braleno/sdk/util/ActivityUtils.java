/*
 * Stateless static helpers. isActive builds on isInvalid, so a null activity never reaches the
 * window call.
 */
package com.braleno.sdk.util;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Checks and view helpers for the app's activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True for a null, finishing or destroyed activity.
     */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True while the activity is valid and its window is shown.
     */
    public static boolean isActive(Activity activity) {
        // A valid activity whose decor view is hidden or not attached still returns false.
        return !isInvalid(activity) && activity.getWindow().getDecorView().isShown();
    }

    /**
     * Adds viewGroup as a full-screen layer over the activity's content.
     */
    public static void addContainer(Activity activity, ViewGroup viewGroup) {
        // addContentView places the layer after the existing content, so it is drawn on top of it.
        activity.addContentView(viewGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
