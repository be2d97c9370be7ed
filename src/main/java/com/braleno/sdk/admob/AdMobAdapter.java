/*
 * Static helpers for AdMob. initSdk sets consent before initializing with the app id, so AdMob
 * starts with the user's choice; setUserPrivacy passes on later changes.
 */
package com.braleno.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * AdMob setup and consent, as AdFactory calls them.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }

    public static void initSdk(Activity activity, String appId, boolean consent) {
        setUserPrivacy(consent);
        MobileAds.initialize(activity, appId);
    }

    public static void setUserPrivacy(boolean consent) {
        MobileAds.setConsent(consent);
    }
}
