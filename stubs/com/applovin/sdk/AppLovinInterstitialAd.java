// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad; show reports it displayed, rewarded (AppLovinIncentivizedInterstitial only) and
 * hidden.
 */
public class AppLovinInterstitialAd {

    private final String zoneId;
    private AppLovinAdListener listener;
    private boolean ready;

    public AppLovinInterstitialAd(Context context, String zoneId) {
        this.zoneId = zoneId;
    }

    public void setAdListener(AppLovinAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = false;
        AppLovinSdk.request(zoneId, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is displayed here; AppLovin shows the ad full screen and reports it hidden once
     * dismissed.
     */
    public void show() {
        ready = false;
        final AppLovinAdListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed();
                if (AppLovinInterstitialAd.this instanceof AppLovinIncentivizedInterstitial) listener.userRewarded();
                listener.adHidden();
            }
        });
    }
}
