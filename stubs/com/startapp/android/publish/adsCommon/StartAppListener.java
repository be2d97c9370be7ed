// Stand-in for the StartApp SDK, used for builds and tests here.
package com.startapp.android.publish.adsCommon;

/**
 * Events of a StartAppAd or a Banner, on the main thread.
 */
public interface StartAppListener {
    void onReceiveAd();

    void onFailedToReceiveAd(String error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdHidden();
}
