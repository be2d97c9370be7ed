// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Setup and consent; what it was given is kept in static fields.
 */
public class AppLovinSdk {

    public static String sdkKey;
    public static Boolean consent;

    public static void initializeSdk(Context context, String sdkKey) {
        AppLovinSdk.sdkKey = sdkKey;
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        AppLovinSdk.consent = consent;
    }

    /** Reports on the main thread whether the zone fills (non-empty id), then runs afterLoad. */
    static void request(final String zoneId, final AppLovinAdListener listener, final Runnable afterLoad) {
        // Any non-empty zone fills here with no network request, unlike AppLovin, which asks its
        // servers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId == null || zoneId.isEmpty()) {
                    listener.failedToReceiveAd(204);
                    return;
                }
                listener.adReceived();
                afterLoad.run();
            }
        });
    }
}
