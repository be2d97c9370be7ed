/*
 * Adapts a Facebook Audience Network interstitial to the adapter base. load creates the ad only on
 * its first call, using the network's placement id, and reuses that object for later loads. One
 * listener passes the SDK callbacks on to the base notifications. show reports a failure instead
 * of showing unless isReady confirms an ad that is loaded and not invalidated. destroy releases
 * both the ad and the listener.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdapter extends AdapterBase {

    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            notifyAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            notifyAdFailed(new SdkException(error.getErrorMessage()));
        }

        // Display itself is not reported; onLoggingImpression is what signals shown.
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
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

    public FacebookInterstitialAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    @Override
    public boolean isReady() {
        // An ad that loaded but has since been invalidated counts as not ready.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void load(final Activity activity) {
        // Later calls skip creation and reload the same ad object with its listener already
        // attached.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity, getNetwork().placementId);
            interstitialAd.setAdListener(interstitialListener);
        }
        interstitialAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        // Reached only after isReady passed, so interstitialAd is non-null here.
        interstitialAd.show();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Setting the field to null makes isReady return false after destroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialListener = null;
    }
}
