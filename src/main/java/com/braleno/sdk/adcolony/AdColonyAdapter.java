/*
 * Connects AdColony to the mediation layer. The static calls configure the SDK and pass consent,
 * load requests an ad for the zone, and one listener turns AdColony's events into the adapter's
 * notifications. The filled ad is kept in a field that load clears and the fill callback sets, so
 * isReady and show always depend on the latest request. Whether the request is rewarded is decided
 * on each load from the network's ad type.
 */
package com.braleno.sdk.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.InitResponse;

/**
 * Serves interstitial and rewarded video from an AdColony zone (the placement id); each load
 * requests a new ad.
 */
public class AdColonyAdapter extends AdapterBase {

    private AdColonyInterstitial ad;

    public static void initSdk(Activity activity, InitResponse.NetworkInfo networkInfo, boolean consent) {
        // Consent is set before configure, so the SDK starts with the user's choice.
        setUserPrivacy(activity, networkInfo, consent);
        AdColony.configure(activity, networkInfo.appId);
    }

    public static void setUserPrivacy(Activity activity, InitResponse.NetworkInfo networkInfo, boolean consent) {
        AdColony.setConsent(consent);
    }

    public AdColonyAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    @Override
    public void load(Activity activity) {
        // Cleared first, so isReady stays false until this request is filled.
        ad = null;
        AdColony.requestInterstitial(getNetwork().placementId,
                getNetwork().adType == AdType.REWARDED_VIDEO, listener);
    }

    @Override
    public boolean isReady() {
        // An expired ad counts as not ready, so show reports a failure for it.
        return ad != null && !ad.isExpired();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        ad.show();
    }

    private final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial filled) {
            // The ad is stored before notifying, so a listener that calls isReady or show in
            // onLoaded finds it.
            ad = filled;
            notifyAdLoaded();
        }

        @Override
        public void onRequestNotFilled(String zoneId) {
            notifyAdFailed(new SdkException("No AdColony ad for zone " + zoneId));
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            notifyAdShown();
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            notifyAdClicked();
        }

        @Override
        public void onReward(AdColonyInterstitial ad) {
            // AdColony's reward callback is the event that marks a rewarded video as completed.
            notifyAdCompleted();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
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
        // super.destroy runs first; then the held ad is destroyed and cleared, so any later
        // isReady returns false.
        if (ad != null) ad.destroy();
        ad = null;
    }
}
