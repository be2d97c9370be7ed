/*
 * Fits an AdMob InterstitialAd to the full-screen contract. load builds the ad through createAd on
 * first use, attaches one listener and requests an ad; show displays it only when AdMob reports it
 * loaded. The listener maps AdMob's events, the reward included, onto the adapter's notifications.
 * That is why the rewarded subclass only has to supply a different ad object.
 */
package com.braleno.sdk.admob;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one AdMob InterstitialAd for the placement's ad unit, created on the first load() and
 * reused by every later load().
 */
public class AdMobInterstitialAdapter extends AdapterBase {

    private InterstitialAd ad;

    public AdMobInterstitialAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    /** The ad this adapter wraps; AdMobRewardedAdapter gives a rewarded one. */
    InterstitialAd createAd(Activity activity) {
        return new InterstitialAd(activity, getNetwork().placementId);
    }

    @Override
    public void load(Activity activity) {
        // The ad and its listener are set up only once. Later loads reuse the same object, so the
        // listener is never attached twice.
        if (ad == null) {
            ad = createAd(activity);
            ad.setAdListener(listener);
        }
        ad.loadAd();
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    @Override
    public void show(Activity activity) {
        // An ad that is not loaded, or was never created, becomes a failure notification rather
        // than an exception.
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        ad.show();
    }

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            notifyAdFailed(new SdkException("AdMob error " + errorCode));
        }

        @Override
        public void onAdImpression() {
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onRewarded() {
            notifyAdCompleted();
        }

        @Override
        public void onAdClosed() {
            notifyAdClosed();
        }
    };

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After destroy, the next load builds a fresh ad through createAd.
        ad = null;
    }
}
