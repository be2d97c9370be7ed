// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

import android.content.Context;

/**
 * Sets the SDK up; what it was given is kept in static fields.
 */
public final class AudienceNetworkAds {

    public static boolean initialized;
    public static Boolean consent;

    public static void initialize(Context context, boolean consent) {
        initialized = true;
        AudienceNetworkAds.consent = consent;
    }
}
