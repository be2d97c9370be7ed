// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

/**
 * Banner heights in dp; SMART_BANNER takes the height its view is given.
 */
public enum AdSize {
    BANNER(50),
    LARGE_BANNER(90),
    /**
     * 0 here; Google's depends on screen height.
     */
    SMART_BANNER(0);

    public final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
