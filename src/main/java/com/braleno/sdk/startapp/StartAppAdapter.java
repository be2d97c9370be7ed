/*
 * Static helpers for StartApp. initSdk passes consent first and then starts the SDK with the app
 * id. setUserPrivacy can also be called on its own to update the consent, and both methods need
 * the activity.
 */
package com.braleno.sdk.startapp;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Sets up the StartApp SDK and passes it the user's consent; its ads are served by
 * StartAppBannerAdapter and StartAppInterstitialAdapter.
 */
public final class StartAppAdapter {

    /**
     * Consent is passed before the SDK starts, so it applies from the first request.
     */
    public static void initSdk(Activity activity, String appId, boolean consent) {
        setUserPrivacy(activity, consent);
        StartAppSDK.init(activity, appId);
    }

    public static void setUserPrivacy(Activity activity, boolean consent) {
        StartAppSDK.setUserConsent(activity, consent);
    }
}
