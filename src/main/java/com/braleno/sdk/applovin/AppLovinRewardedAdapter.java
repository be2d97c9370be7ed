/*
 * Reuses the whole interstitial flow and overrides only createAd, so loading, readiness, showing
 * and the listener mapping come from AppLovinInterstitialAdapter. Its userRewarded callback
 * reaches notifyAdCompleted through the inherited listener.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinInterstitialAd;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.models.AdResponse;

/**
 * Rewarded video over an AppLovin incentivized interstitial; its reward is reported as completion.
 */
public class AppLovinRewardedAdapter extends AppLovinInterstitialAdapter {

    public AppLovinRewardedAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    @Override
    AppLovinInterstitialAd createAd(Activity activity) {
        return new AppLovinIncentivizedInterstitial(activity, getNetwork().placementId);
    }
}
