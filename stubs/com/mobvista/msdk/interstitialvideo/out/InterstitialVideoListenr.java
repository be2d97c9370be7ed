// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.interstitialvideo.out;

/** Listener of an interstitial video. */
public interface InterstitialVideoListenr {
    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onAdClose(boolean isCompleteView);

    void onVideoAdClicked(String placementId);
}
