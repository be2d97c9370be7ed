// Stand-in for the Tapjoy SDK, used for builds and tests here.
package com.tapjoy;

import android.content.Context;

/**
 * SDK setup and consent: each call keeps what it was given.
 */
public class Tapjoy {
    public static String sdkKey;
    public static Boolean consent;

    public static void connect(Context context, String sdkKey) {
        Tapjoy.sdkKey = sdkKey;
    }

    public static void setUserConsent(boolean consent) {
        Tapjoy.consent = consent;
    }
}
