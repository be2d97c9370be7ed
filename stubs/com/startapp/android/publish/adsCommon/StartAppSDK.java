// Stand-in for the StartApp SDK, used for builds and tests here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * SDK setup and consent: each call keeps what it was given.
 */
public class StartAppSDK {
    public static String appId;
    public static Boolean consent;

    public static void init(Context context, String appId) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, boolean consent) {
        StartAppSDK.consent = consent;
    }
}
