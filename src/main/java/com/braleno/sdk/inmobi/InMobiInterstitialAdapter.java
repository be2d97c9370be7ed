package com.braleno.sdk.inmobi;

import android.app.Activity;

import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiInterstitialAdapter extends AdapterBase {
    private static final String TAG = InMobiInterstitialAdapter.class.getSimpleName();
    /**
     * Created on the first load and reused by later loads; destroy nulls it so isReady then
     * reports false.
     */
    private InMobiInterstitial interstitial;
    /**
     * Passed to the interstitial in load; callbacks are forwarded to this adapter's notify
     * methods.
     */
    private InMobiInterstitial.InterstitialAdListener2 interstitialListener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
            // The SDK status message becomes the error text.
            InMobiInterstitialAdapter.this.notifyAdFailed(new DisplayError(status.getMessage()));
        }

        @Override
        public void onAdReceived(InMobiInterstitial interstitial) {
            // Do nothing
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
            InMobiInterstitialAdapter.this.notifyAdLoaded();
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> map) {
            InMobiInterstitialAdapter.this.notifyAdCompleted();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitial) {
            InMobiInterstitialAdapter.this.notifyAdFailed(new DisplayError("onAdDisplayFailed"));
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitial) {
            // Do nothing
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitial) {
            InMobiInterstitialAdapter.this.notifyAdShown();
        }

        @Override
        public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> map) {
            // Do nothing
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            InMobiInterstitialAdapter.this.notifyAdClosed();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitial) {
            InMobiInterstitialAdapter.this.notifyAdClicked();
        }
    };

    public InMobiInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void destroy() {
        super.destroy();
        interstitial = null;
        interstitialListener = null;
    }

    @Override
    public boolean isReady() {
        // False before the first load and after destroy, without calling into the SDK.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void load(Activity activity) {
        if (interstitial == null) {
            // Built once, so later calls keep the first placement and listener; the placement ID
            // must parse as a long or NumberFormatException is thrown.
            interstitial = new InMobiInterstitial(activity, Long.parseLong(getNetwork().placementId), interstitialListener);
        }
        // An ad that is already loaded is reported as loaded again instead of being requested
        // anew, so repeated load calls do not replace it.
        if (isReady()) {
            notifyAdLoaded();
        } else {
            interstitial.load();
        }
    }

    @Override
    public void show(Activity activity) {
        // Showing too early is reported through the failure callback, not thrown.
        if (!isReady()) {
            notifyAdFailed(new SdkException("Not ready yet"));
        } else {
            interstitial.show();
        }
    }
}
