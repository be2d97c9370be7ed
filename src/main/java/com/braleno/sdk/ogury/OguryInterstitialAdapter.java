/*
 * Maps a Presage interstitial onto AdapterBase. load() creates the ad through createAd once,
 * attaches the single opt-in video listener and requests an ad. Each Presage callback becomes the
 * matching notify call. show() plays only a loaded ad and otherwise reports a failure. destroy()
 * drops the ad, so the next load() creates and wires a new one.
 */
package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;

import io.presage.PresageInterstitial;
import io.presage.PresageOptinVideoListener;

/**
 * Wraps one PresageInterstitial that is created on the first load() and reused by every later load().
 * A reward, which only OguryRewardedAdapter's opt-in video gives, is reported as completed.
 */
public class OguryInterstitialAdapter extends AdapterBase {

    /**
     * Null before the first load() and after destroy(); isReady() treats null as not loaded.
     */
    private PresageInterstitial interstitial;
    /**
     * Typed as the opt-in video listener, so the same instance serves both a PresageInterstitial
     * and the subclass's PresageOptinVideo.
     */
    private final PresageOptinVideoListener listener = new PresageOptinVideoListener() {
        @Override
        public void onAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onAdError(String message) {
            notifyAdFailed(new SdkException(message));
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
        public void onAdRewarded() {
            notifyAdCompleted();
        }

        @Override
        public void onAdClosed() {
            notifyAdClosed();
        }
    };

    public OguryInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    /** The ad this adapter wraps; OguryRewardedAdapter gives an opt-in video. */
    PresageInterstitial createAd(Activity activity) {
        return new PresageInterstitial(activity, getNetwork().placementId);
    }

    @Override
    public boolean isReady() {
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void load(Activity activity) {
        if (interstitial == null) {
            interstitial = createAd(activity);
            interstitial.setListener(listener);
        }
        interstitial.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            // Reported through notifyAdFailed, the same callback that a load error uses.
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        interstitial.show();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        interstitial = null;
    }
}
