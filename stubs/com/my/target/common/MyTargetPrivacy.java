// Stand-in for the myTarget SDK, used for builds and tests here.
package com.my.target.common;

/**
 * Takes the user's consent choice and keeps it in a static field.
 */
public final class MyTargetPrivacy {

    public static Boolean consent;

    public static void setUserConsent(boolean consent) {
        MyTargetPrivacy.consent = consent;
    }
}
