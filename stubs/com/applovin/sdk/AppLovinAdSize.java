// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

/**
 * Banner heights in dp.
 */
public enum AppLovinAdSize {
    BANNER(50),
    LEADER(90);

    public final int heightDp;

    AppLovinAdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
