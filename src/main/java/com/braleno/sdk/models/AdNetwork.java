/*
 * Maps each supported ad network to its lowercase string name; fromNetworkName does a
 * case-sensitive linear search and falls back to UNKNOWN, so it never returns null.
 */
package com.braleno.sdk.models;

public enum AdNetwork {
    UNKNOWN("unknown"),
    INMOBI("inmobi"),
    MOBVISTA("mobvista"),
    STARTAPP("startapp"),
    UNITY_ADS("unityads"),
    TAPJOY("tapjoy"),
    APPLOVIN("applovin"),
    CHARTBOOST("chartboost"),
    ADCOLONY("adcolony"),
    ADMOB("admob"),
    OGURY("ogury"),
    VUNGLE("vungle"),
    FACEBOOK("facebook"),
    MYTARGET("mytarget"),
    ;


    public final String networkName;

    AdNetwork(String networkName) {
        this.networkName = networkName;
    }

    public static AdNetwork fromNetworkName(String name) {
        for (AdNetwork adNetwork : values()) {
            // equals is called on the constant's name, so a null argument matches nothing and
            // yields UNKNOWN.
            if (adNetwork.networkName.equals(name)) {
                return adNetwork;
            }
        }

        return UNKNOWN;
    }
}
