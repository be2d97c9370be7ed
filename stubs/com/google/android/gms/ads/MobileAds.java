// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup and consent; what it was given is kept in static fields.
 */
public class MobileAds {

    public static String appId;
    public static Boolean consent;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }

    public static void setConsent(boolean consent) {
        MobileAds.consent = consent;
    }

    /** Reports on the main thread whether the ad unit fills (non-empty id), then runs afterLoad. */
    static void request(final String adUnitId, final AdListener listener, final Runnable afterLoad) {
        // Any non-empty ad unit fills here with no network request, unlike Google's SDK, which
        // asks its servers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(3);
                    return;
                }
                listener.onAdLoaded();
                afterLoad.run();
            }
        });
    }
}
