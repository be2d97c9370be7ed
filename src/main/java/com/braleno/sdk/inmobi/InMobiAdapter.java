/*
 * Static helpers for the InMobi SDK. initSdk passes consent first and then starts the SDK with the
 * app id; setUserPrivacy is public, so it can also be called on its own later to change the
 * consent.
 */
package com.braleno.sdk.inmobi;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

/**
 * Sets the InMobi SDK up and passes it the user's consent choice.
 */
public final class InMobiAdapter {

    /**
     * Consent is handed over before init, so the SDK starts with the user's choice.
     */
    public static void initSdk(Activity activity, String appId, boolean consent) {
        setUserPrivacy(consent);
        InMobiSdk.init(activity, appId);
    }

    public static void setUserPrivacy(boolean consent) {
        InMobiSdk.updateGDPRConsent(consent);
    }
}
