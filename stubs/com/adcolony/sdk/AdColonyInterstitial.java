// Stand-in for the AdColony SDK, used for builds and tests here.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A filled full-screen ad; show reports it opened, rewarded (for a rewarded one) and closed.
 */
public class AdColonyInterstitial {

    private final boolean rewarded;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(boolean rewarded, AdColonyInterstitialListener listener) {
        this.rewarded = rewarded;
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Nothing is displayed in this stub; AdColony shows the ad full screen and reports the close
     * when the user leaves it.
     */
    public void show() {
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (rewarded) listener.onReward(AdColonyInterstitial.this);
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }

    public void destroy() {
        expired = true;
    }
}
