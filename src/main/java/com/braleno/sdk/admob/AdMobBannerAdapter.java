/*
 * Fits an AdMob AdView to the banner contract. createView builds the view for the chosen size and
 * placement and attaches the listener; load then requests an ad into that view. The listener maps
 * AdMob's load, failure, impression and click events onto the adapter's notifications and reports
 * no close. Pause, resume and destroy are passed to the view while it exists.
 */
package com.braleno.sdk.admob;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner over an AdMob AdView, built in createView and requested in load().
 */
public class AdMobBannerAdapter extends BannerAdapter {

    private AdView adView;

    public AdMobBannerAdapter(AdContext adContext, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(adContext, network, size);
    }

    @Override
    public View createView(Activity activity) {
        // STANDARD is the 50-high banner, LARGE the 90-high one, FULL_WIDTH spans the screen.
        AdSize adSize = getSize() == AMBannerSize.STANDARD ? AdSize.BANNER
                : getSize() == AMBannerSize.LARGE ? AdSize.LARGE_BANNER : AdSize.SMART_BANNER;
        adView = new AdView(activity, getNetwork().placementId, adSize);
        adView.setAdListener(listener);
        return adView;
    }

    @Override
    public void load(Activity activity) {
        // Calling load before createView, or after destroy, finds no view and reports a failure
        // instead of throwing.
        if (adView == null) {
            notifyAdFailed(new SdkException("Error loading ad: AdView not found"));
            return;
        }
        adView.loadAd();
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
            // Shown is reported on impression, not on load, so a banner that loads but is never
            // seen never counts as shown.
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }
    };

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        if (adView != null) adView.resume();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (adView != null) adView.destroy();
        // Cleared, so after destroy load fails and pause and resume do nothing until createView
        // runs again.
        adView = null;
    }
}
