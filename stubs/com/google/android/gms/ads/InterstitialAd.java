// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad; show reports an impression, the reward (RewardedAd only) and the close.
 */
public class InterstitialAd {

    private final String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        MobileAds.request(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed here; Google's SDK shows the ad full screen and reports the close when
     * the user dismisses it.
     */
    public void show() {
        loaded = false;
        final AdListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
                if (InterstitialAd.this instanceof RewardedAd) listener.onRewarded();
                listener.onAdClosed();
            }
        });
    }
}
