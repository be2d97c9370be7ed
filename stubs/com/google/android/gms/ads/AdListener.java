// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

/**
 * Ad events; override those needed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onRewarded() {
    }

    public void onAdClosed() {
    }
}
