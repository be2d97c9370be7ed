// Stand-in for the Unity Ads SDK, used for builds and tests here.
package com.unity3d.ads;

/**
 * Events of one load or show call, on the main thread.
 */
public interface UnityAdsListener {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdStarted();

    void onAdClicked();

    /** completed is true when the ad was watched to its end. */
    void onAdFinished(boolean completed);
}
