/*
 * Keeps one static BannerAd for the whole app. show creates it on first use and reuses it
 * afterwards, and hide and resume do nothing until then. destroy drops it, so the next show builds
 * a fresh one.
 */
package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.ads.BannerAd;

/**
 * The app's banner calls, onto one BannerAd.
 */
public class AMBanner {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private static boolean autoRefreshEnabled = true;
    private static BannerAd bannerAd;

    /**
     * Shows the banner in the view with id holderIdOrNegativeGravity, or, when it is zero or
     * negative, in the SDK's own container at the negated vertical gravity (e.g. -Gravity.BOTTOM).
     */
    public static void show(Activity activity, AMBannerSize size, int holderIdOrNegativeGravity) {
        if (bannerAd == null) bannerAd = new BannerAd();
        bannerAd.show(activity, size, holderIdOrNegativeGravity);
    }

    public static void hide(Activity activity) {
        if (bannerAd != null) bannerAd.hide(activity);
    }

    public static void destroy() {
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
    }

    public static boolean isIsAutoRefreshEnabled() {
        return autoRefreshEnabled;
    }

    public static void setIsAutoRefreshEnabled(boolean enabled) {
        autoRefreshEnabled = enabled;
    }

    /**
     * AMSDK.setListener calls this when a banner listener is set; before the first show it does
     * nothing.
     */
    static void resume() {
        if (bannerAd != null) bannerAd.resume();
    }
}
