// Stand-in for the AdColony SDK, used for builds and tests here.
package com.adcolony.sdk;

/**
 * Events of one full-screen ad request.
 */
public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(String zoneId);

    void onOpened(AdColonyInterstitial ad);

    void onClicked(AdColonyInterstitial ad);

    void onReward(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);
}
