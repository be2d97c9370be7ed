// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

/**
 * Events of one AppLovin ad.
 */
public interface AppLovinAdListener {
    void adReceived();

    void failedToReceiveAd(int errorCode);

    void adDisplayed();

    void adClicked();

    void userRewarded();

    void adHidden();
}
