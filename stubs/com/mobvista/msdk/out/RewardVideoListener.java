// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

/** Listener of a reward video. */
public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String reward, float rewardAmount);

    void onShowFail(String msg);

    void onVideoAdClicked(String unitId);
}
