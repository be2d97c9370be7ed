/*
 * A single static call starts the Presage SDK with the activity and app id; it takes no consent
 * flag.
 */
package com.braleno.sdk.ogury;

import android.app.Activity;

import io.presage.Presage;

/**
 * Sets up the Ogury SDK; its ads are served by OguryInterstitialAdapter and OguryRewardedAdapter.
 */
public final class OguryAdapter {

    public static void initSdk(Activity activity, String appId) {
        Presage.start(activity, appId);
    }
}
