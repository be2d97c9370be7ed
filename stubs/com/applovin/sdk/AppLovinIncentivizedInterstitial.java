// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

import android.content.Context;

/**
 * Rewarded full-screen ad: an AppLovinInterstitialAd whose show also reports the reward.
 */
public class AppLovinIncentivizedInterstitial extends AppLovinInterstitialAd {

    public AppLovinIncentivizedInterstitial(Context context, String zoneId) {
        super(context, zoneId);
    }
}
