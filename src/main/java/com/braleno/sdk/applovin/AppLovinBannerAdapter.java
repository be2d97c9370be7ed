/*
 * Fits an AppLovinAdView to the banner contract. createView builds the view for the chosen size
 * and placement and attaches the listener; load then asks the view for its next ad. Receipt,
 * failure, display and click become the adapter's notifications. Reward and hide events are
 * ignored, so this listener never reports completion or close. Pause, resume and destroy go to the
 * view while it exists.
 */
package com.braleno.sdk.applovin;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinAdListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdView;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;

/**
 * Banner over an AppLovinAdView, built in createView and requested in load().
 */
public class AppLovinBannerAdapter extends BannerAdapter {

    private AppLovinAdView adView;

    public AppLovinBannerAdapter(AdContext adContext, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(adContext, network, size);
    }

    @Override
    public View createView(Activity activity) {
        // LARGE is the 90-high banner; STANDARD and FULL_WIDTH are 50 high.
        AppLovinAdSize adSize = getSize() == AMBannerSize.LARGE ? AppLovinAdSize.LEADER : AppLovinAdSize.BANNER;
        adView = new AppLovinAdView(activity, adSize, getNetwork().placementId);
        adView.setAdListener(listener);
        return adView;
    }

    @Override
    public void load(Activity activity) {
        // Without a view from createView, or after destroy, load fails through the notification
        // instead of throwing.
        if (adView == null) {
            notifyAdFailed(new SdkException("Error loading ad: AdView not found"));
            return;
        }
        adView.loadNextAd();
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
        }

        @Override
        public void adHidden() {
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
        // Cleared, so a later load reports a failure until createView builds a new view.
        adView = null;
    }
}
