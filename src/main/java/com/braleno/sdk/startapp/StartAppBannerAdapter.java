/*
 * Adapts a StartApp Banner view to BannerAdapter. createView builds and returns the view with the
 * shared listener already attached, and load() requests an ad into that view. The listener turns
 * StartApp callbacks into notify calls. destroy() drops the reference, so createView must run
 * again before the next load().
 */
package com.braleno.sdk.startapp;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppListener;

/**
 * The Banner is built in createView and only requested in load(), so createView must run first;
 * the placement id is the ad tag.
 */
public class StartAppBannerAdapter extends BannerAdapter {

    /**
     * Set only by createView; null before that call and after destroy().
     */
    private Banner banner;
    private final StartAppListener listener = new StartAppListener() {
        @Override
        public void onReceiveAd() {
            notifyAdLoaded();
        }

        @Override
        public void onFailedToReceiveAd(String error) {
            notifyAdFailed(new SdkException(error));
        }

        @Override
        public void onAdDisplayed() {
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onAdHidden() {
        }
    };

    public StartAppBannerAdapter(AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(context, network, size);
    }

    @Override
    public View createView(Activity activity) {
        // Each call builds a new Banner and replaces the old reference, so load() acts on the most
        // recently created view.
        banner = new Banner(activity, getNetwork().placementId, listener);
        return banner;
    }

    @Override
    public void load(Activity activity) {
        if (banner == null) {
            // A load before createView fails through the normal failure callback instead of
            // throwing.
            notifyAdFailed(new SdkException("Error loading ad: Banner not found"));
            return;
        }
        banner.loadAd();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        banner = null;
    }
}
