/*
 * Wraps a Facebook Audience Network banner view as a banner adapter. createView builds the AdView
 * for the requested size and keeps only a weak reference to it. load then attaches the listener
 * and requests an ad on that same view, so createView must run first and the caller must keep the
 * returned view alive. Listener callbacks turn into the base class notifications, and destroy
 * tears down the view and drops the listener.
 */
package com.braleno.sdk.facebook;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

public class FacebookBannerAdapter extends BannerAdapter {

    private WeakReference<AdView> adViewRef;

    public FacebookBannerAdapter(AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(context, network, size);
    }

    @Override
    public View createView(Activity activity) {
        final AMBannerSize size = getSize();
        final AdSize adSize;
        // LARGE maps to the height-90 banner and STANDARD to the height-50 one. Any other size
        // leaves adSize null, and the null is passed to AdView unchanged.
        switch (size) {
            case LARGE:
                adSize = AdSize.BANNER_HEIGHT_90;
                break;
            case STANDARD:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            default:
                adSize = null;
                break;
        }
        @SuppressWarnings("ConstantConditions") AdView ad = new AdView(activity, getNetwork().placementId, adSize);
        adViewRef = new WeakReference<>(ad);
        return ad;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void load(final Activity activity) {
        AdView adView = adViewRef == null ? null : adViewRef.get();
        // Fails instead of loading if createView was never called or its view has since been
        // collected.
        if (adView == null) {
            notifyAdFailed(new SdkException("Error loading ad: AdView not found"));
            return;
        }
        adView.setAdListener(adListener);
        adView.loadAd();
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            notifyAdFailed(new SdkException(error.getErrorMessage()));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            notifyAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        // The banner is reported as shown when its impression is logged, not when it is displayed.
        @Override
        public void onLoggingImpression(Ad ad) {
            notifyAdShown();

        }
    };

    @Override
    public synchronized void destroy() {
        super.destroy();
        // The view's own destroy runs only if the view is still reachable.
        final AdView adView = adViewRef == null ? null : adViewRef.get();
        if (adView != null) {
            adView.destroy();
        }
        adListener = null;
    }
}
