/*
 * Adapts a Facebook Audience Network rewarded video to the adapter base. The ad object is built
 * lazily by the first load with the network's placement id and reloaded on later calls. A single
 * listener turns SDK events into base notifications, including completion of the video. show fails
 * through notifyAdFailed unless the ad is loaded and not invalidated, and destroy releases the ad
 * and clears the listener.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardedAdapter extends AdapterBase {

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedListener = new RewardedVideoAdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            notifyAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            notifyAdFailed(new SdkException(error.getErrorMessage()));
        }

        // Completion, not closing, is the event passed on as notifyAdCompleted.
        @Override
        public void onRewardedVideoCompleted() {
            notifyAdCompleted();
        }

        @Override
        public void onRewardedVideoClosed() {
            notifyAdClosed();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            notifyAdShown();
        }
    };

    public FacebookRewardedAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    @Override
    public boolean isReady() {
        // Needs an ad that exists, has loaded and has not been invalidated; if any check fails,
        // the result is false.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void load(final Activity activity) {
        // The ad is created and its listener attached only once; each load after that just
        // requests a new ad on the same object.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(activity, getNetwork().placementId);
            rewardedVideoAd.setAdListener(rewardedListener);
        }
        rewardedVideoAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        // isReady has just passed, so rewardedVideoAd is known to be loaded here.
        rewardedVideoAd.show();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After this, isReady returns false until a new load creates another ad.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedListener = null;
    }

}
