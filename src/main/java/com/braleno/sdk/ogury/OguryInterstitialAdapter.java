package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;

import io.presage.PresageInterstitial;
import io.presage.PresageListener;

/**
 * Wraps one PresageInterstitial that is created on the first load() and reused by every later load().
 */
public class OguryInterstitialAdapter extends AdapterBase {

    private PresageInterstitial interstitial;
    private final PresageListener listener = new PresageListener() {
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
        public void onAdClosed() {
            notifyAdClosed();
        }
    };

    public OguryInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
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
            interstitial = new PresageInterstitial(activity, getNetwork().placementId);
            interstitial.setListener(listener);
        }
        interstitial.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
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
