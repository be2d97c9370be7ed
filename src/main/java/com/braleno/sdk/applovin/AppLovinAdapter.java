/*
 * Static helpers for AppLovin. initSdk passes consent with the activity before initializing with
 * the SDK key, so the SDK starts with the user's choice; setUserPrivacy passes on later changes.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin setup and consent, as AdFactory calls them.
 */
public final class AppLovinAdapter {

    private AppLovinAdapter() {
    }

    public static void initSdk(Activity activity, String key, boolean consent) {
        setUserPrivacy(activity, consent);
        AppLovinSdk.initializeSdk(activity, key);
    }

    public static void setUserPrivacy(Activity activity, boolean consent) {
        AppLovinSdk.setHasUserConsent(consent, activity);
    }
}
