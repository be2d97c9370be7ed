/*
 * Maps a Tapjoy placement onto AdapterBase. load() creates the placement with the placement id and
 * the listener on first use and requests content on every call. The listener turns content
 * callbacks into notify calls. show() plays content only once isContentReady() holds and otherwise
 * reports a failure. destroy() clears the placement, so the next load() builds a fresh one.
 */
package com.braleno.sdk.tapjoy;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.tapjoy.TapjoyPlacement;
import com.tapjoy.TapjoyPlacementListener;

/**
 * Wraps one TapjoyPlacement, named by the placement id, that is created on the first load() and
 * reused by every later load().
 */
public class TapjoyInterstitialAdapter extends AdapterBase {

    /**
     * Null until the first load() and after destroy(). The listener is bound at construction, so
     * it stays attached across reloads.
     */
    private TapjoyPlacement placement;
    private final TapjoyPlacementListener listener = new TapjoyPlacementListener() {
        @Override
        public void onContentReady() {
            notifyAdLoaded();
        }

        @Override
        public void onRequestFailure(String error) {
            notifyAdFailed(new SdkException(error));
        }

        @Override
        public void onContentShow() {
            notifyAdShown();
        }

        @Override
        public void onClick() {
            notifyAdClicked();
        }

        @Override
        public void onContentDismiss() {
            notifyAdClosed();
        }
    };

    public TapjoyInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public boolean isReady() {
        return placement != null && placement.isContentReady();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void load(Activity activity) {
        if (placement == null) placement = new TapjoyPlacement(activity, getNetwork().placementId, listener);
        // Called on every load(), including repeat calls on the same placement.
        placement.requestContent();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            // Reported through the same failure callback as a request failure.
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }
        placement.showContent();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        placement = null;
    }
}
