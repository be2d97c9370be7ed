/*
 * Adapts an AppLovin interstitial to AdapterBase. load() builds the ad through createAd on its
 * first call, attaches the shared listener and asks the ad to load. The listener turns each
 * AppLovin callback into the matching notify call. show() plays only an ad whose isReady() holds
 * and otherwise reports a failure. The ad field is the only state: destroy() clears it, so the
 * next load() builds and wires a new ad, and the subclass changes only what createAd returns.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdListener;
import com.applovin.sdk.AppLovinInterstitialAd;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;

/**
 * Wraps one AppLovin interstitial for the placement's zone, created on the first load() and
 * reused by every later load().
 */
public class AppLovinInterstitialAdapter extends AdapterBase {

    /**
     * Null until the first load() and again after destroy(); isReady() and show() treat null as
     * not loaded.
     */
    private AppLovinInterstitialAd ad;

    public AppLovinInterstitialAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    /** The ad this adapter wraps; AppLovinRewardedAdapter gives a rewarded one. */
    AppLovinInterstitialAd createAd(Activity activity) {
        return new AppLovinInterstitialAd(activity, getNetwork().placementId);
    }

    @Override
    public void load(Activity activity) {
        if (ad == null) {
            ad = createAd(activity);
            // The listener is attached only when the ad is created, so repeated loads reuse both
            // the ad and its one listener.
            ad.setAdListener(listener);
        }
        ad.load();
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        ad.show();
    }

    private final AppLovinAdListener listener = new AppLovinAdListener() {
        @Override
        public void adReceived() {
            notifyAdLoaded();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            notifyAdFailed(new SdkException("AppLovin error " + errorCode));
        }

        @Override
        public void adDisplayed() {
            notifyAdShown();
        }

        @Override
        public void adClicked() {
            notifyAdClicked();
        }

        @Override
        public void userRewarded() {
            notifyAdCompleted();
        }

        @Override
        public void adHidden() {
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
        ad = null;
    }
}
