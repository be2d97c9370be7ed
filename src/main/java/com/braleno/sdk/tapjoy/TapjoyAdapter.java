package com.braleno.sdk.tapjoy;

import android.app.Activity;

import com.tapjoy.Tapjoy;

/**
 * Sets up the Tapjoy SDK and passes it the user's consent; its ads are served by
 * TapjoyInterstitialAdapter.
 */
public final class TapjoyAdapter {

    /**
     * Consent is passed before the SDK connects, so it applies from the first request.
     */
    public static void initSdk(Activity activity, String key, boolean consent) {
        setUserPrivacy(consent);
        Tapjoy.connect(activity, key);
    }

    public static void setUserPrivacy(boolean consent) {
        Tapjoy.setUserConsent(consent);
    }
}
