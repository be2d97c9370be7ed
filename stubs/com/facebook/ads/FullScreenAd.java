// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What InterstitialAd and RewardedVideoAd share: a non-empty placement fills, an empty or null one
 * fails; a shown ad is spent.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {

    private final String placementId;
    private L listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows nothing in this stub; Audience Network displays the ad full screen and reports
     * dismissal when the user closes it.
     */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) play(listener);
        });
    }

    /** Reports the shown ad from its display to its close. */
    abstract void play(L listener);

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
