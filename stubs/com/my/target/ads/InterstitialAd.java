// Stand-in for the myTarget SDK, used for builds and tests here.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;

/**
 * A positive slot fills, any other has no ad; show displays the ad, then dismisses it.
 */
public class InterstitialAd {

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd interstitialAd);

        void onNoAd(String reason, InterstitialAd interstitialAd);

        void onClick(InterstitialAd interstitialAd);

        void onDismiss(InterstitialAd interstitialAd);

        void onVideoCompleted(InterstitialAd interstitialAd);

        void onDisplay(InterstitialAd interstitialAd);
    }

    private final CustomParams customParams = new CustomParams();
    private final int slotId;
    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            // Fill depends only on the slot's sign and no request is sent, unlike myTarget, which
            // loads the ad from its servers.
            if (slotId > 0) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onDisplay(this);
            listener.onDismiss(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
