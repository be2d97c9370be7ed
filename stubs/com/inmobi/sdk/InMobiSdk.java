// Stand-in for the InMobi SDK, used for builds and tests here.
package com.inmobi.sdk;

import android.content.Context;

/**
 * Sets the SDK up and takes the consent choice; what it was given is kept in static fields.
 */
public final class InMobiSdk {

    public static String accountId;
    public static Boolean consent;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static void updateGDPRConsent(boolean consent) {
        InMobiSdk.consent = consent;
    }
}
