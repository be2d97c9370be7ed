/*
 * Maps a StartAppAd onto AdapterBase. load() builds the ad once from the activity and then, on
 * every call, asks it to load with the placement id and the shared listener. The listener turns
 * StartApp callbacks into notify calls. show() plays only a ready ad and otherwise reports a
 * failure. destroy() clears the ad, so the next load() builds a new one.
 */
package com.braleno.sdk.startapp;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppListener;

/**
 * Wraps one StartAppAd that is created on the first load() and reused by every later load(); the
 * placement id is the ad tag.
 */
public class StartAppInterstitialAdapter extends AdapterBase {

    /**
     * Null before the first load() and after destroy(); later load() calls reuse the ad built with
     * the first call's activity.
     */
    private StartAppAd ad;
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
            notifyAdClosed();
        }
    };

    public StartAppInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void load(Activity activity) {
        if (ad == null) ad = new StartAppAd(activity);
        // The listener is passed with each load request rather than at construction.
        ad.loadAd(getNetwork().placementId, listener);
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        ad.showAd();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        ad = null;
    }
}
