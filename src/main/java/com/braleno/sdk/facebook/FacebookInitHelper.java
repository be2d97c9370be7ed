/*
 * A static helper that starts the Audience Network SDK in one call, using the activity and the
 * gdpr flag.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.models.InitResponse;
import com.facebook.ads.AudienceNetworkAds;

public final class FacebookInitHelper {

    /**
     * Sets the Facebook SDK up with the activity and hands it the consent choice in gdpr.
     */
    public static void configure(Activity activity, InitResponse.NetworkInfo network, boolean gdpr) {
        AudienceNetworkAds.initialize(activity, gdpr);
    }
}
