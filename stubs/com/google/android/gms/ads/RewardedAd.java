// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Rewarded full-screen ad: an InterstitialAd whose show also reports the reward.
 */
public class RewardedAd extends InterstitialAd {

    public RewardedAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
