// Stand-in for the AdColony SDK, used for builds and tests here.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup, consent and ad requests; what it was given is kept in static fields.
 */
public class AdColony {

    public static String appId;
    public static Boolean consent;

    public static void configure(Activity activity, String appId) {
        AdColony.appId = appId;
    }

    public static void setConsent(boolean consent) {
        AdColony.consent = consent;
    }

    /** A non-empty zone fills, an empty or null one does not. */
    public static void requestInterstitial(final String zoneId, final boolean rewarded,
                                           final AdColonyInterstitialListener listener) {
        // This stub fills any non-empty zone without a network request; AdColony asks its servers
        // for an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId == null || zoneId.isEmpty()) listener.onRequestNotFilled(zoneId);
                else listener.onRequestFilled(new AdColonyInterstitial(rewarded, listener));
            }
        });
    }
}
