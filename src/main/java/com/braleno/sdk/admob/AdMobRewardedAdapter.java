/*
 * Reuses the interstitial adapter's loading, showing and event mapping unchanged and only swaps in
 * a RewardedAd, whose reward arrives through the inherited onRewarded handler.
 */
package com.braleno.sdk.admob;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.RewardedAd;

/**
 * Rewarded video over an AdMob RewardedAd; its reward is reported as completion.
 */
public class AdMobRewardedAdapter extends AdMobInterstitialAdapter {

    public AdMobRewardedAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    @Override
    InterstitialAd createAd(Activity activity) {
        return new RewardedAd(activity, getNetwork().placementId);
    }
}
