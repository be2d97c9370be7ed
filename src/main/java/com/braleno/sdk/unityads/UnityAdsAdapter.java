/*
 * Tracks Unity Ads readiness in its own loaded flag. load() clears the flag and asks Unity Ads to
 * load the placement, the listener sets it when the load succeeds, and show() or destroy() clear
 * it again. The static initSdk and setUserPrivacy set up the SDK apart from any adapter instance.
 * A finished ad always reports close and also reports completion when it was watched to the end.
 */
package com.braleno.sdk.unityads;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsListener;

/**
 * Serves interstitial and rewarded video through Unity Ads, whose API is static: ads are loaded
 * and shown by placement id. An ad watched to its end is reported as completed.
 */
public class UnityAdsAdapter extends AdapterBase {

    /**
     * The only readiness signal: isReady() returns it unchanged, without asking Unity Ads.
     */
    private boolean loaded = false;
    private final UnityAdsListener listener = new UnityAdsListener() {
        @Override
        public void onAdLoaded() {
            loaded = true;
            notifyAdLoaded();
        }

        @Override
        public void onAdFailed(String message) {
            notifyAdFailed(new SdkException(message));
        }

        @Override
        public void onAdStarted() {
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onAdFinished(boolean completed) {
            // Completion is sent before close, so listeners see the reward before the ad is gone;
            // a skipped ad gives only close.
            if (completed) notifyAdCompleted();
            notifyAdClosed();
        }
    };

    /**
     * Consent is passed before the SDK starts, so it applies from the first request.
     */
    public static void initSdk(Activity activity, String appId, boolean consent) {
        setUserPrivacy(activity, consent);
        UnityAds.initialize(activity, appId);
    }

    public static void setUserPrivacy(Activity activity, boolean consent) {
        UnityAds.setConsent(activity, consent);
    }

    public UnityAdsAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void load(Activity activity) {
        // Cleared first, so a failed or pending load leaves isReady() false until onAdLoaded runs.
        loaded = false;
        UnityAds.load(getNetwork().placementId, listener);
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        // A shown ad is spent, so another load is needed before show can succeed again.
        loaded = false;
        UnityAds.show(activity, getNetwork().placementId, listener);
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        loaded = false;
    }
}
