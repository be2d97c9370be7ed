package com.braleno.sdk.ogury;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;

import io.presage.PresageOptinVideo;
import io.presage.PresageOptinVideoListener;

/**
 * Wraps one PresageOptinVideo (rewarded video) that is created on the first load() and reused by
 * every later load(); the reward is reported as completed.
 */
public class OguryRewardedAdapter extends AdapterBase {

    private PresageOptinVideo optinVideo;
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

    public OguryRewardedAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public boolean isReady() {
        return optinVideo != null && optinVideo.isLoaded();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void load(Activity activity) {
        if (optinVideo == null) {
            optinVideo = new PresageOptinVideo(activity, getNetwork().placementId);
            optinVideo.setListener(listener);
        }
        optinVideo.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        optinVideo.show();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        optinVideo = null;
    }
}
