// Stand-in for the Ogury (Presage) SDK, used for builds and tests here.
package io.presage;

/**
 * Events of a PresageInterstitial, on the main thread.
 */
public interface PresageListener {
    void onAdLoaded();

    void onAdError(String message);

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
