/*
 * Only createAd is overridden. It returns a PresageOptinVideo as the PresageInterstitial that the
 * parent loads, shows and listens to, so its reward callback reaches notifyAdCompleted.
 */
package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.models.AdResponse;

import io.presage.PresageInterstitial;
import io.presage.PresageOptinVideo;

/**
 * Rewarded video over a PresageOptinVideo; the reward is reported as completed.
 */
public class OguryRewardedAdapter extends OguryInterstitialAdapter {

    public OguryRewardedAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    PresageInterstitial createAd(Activity activity) {
        return new PresageOptinVideo(activity, getNetwork().placementId);
    }
}
