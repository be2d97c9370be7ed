// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Reward video of one unit: a non-empty unit id fills, an empty one fails; show plays the video to
 * its end and closes with the reward. Reports on the main thread.
 */
public class MVRewardVideoHandler {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            loaded = !TextUtils.isEmpty(unitId);
            if (loaded) {
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("No fill for unit " + unitId);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(final String rewardId) {
        main.post(() -> {
            if (!loaded) {
                listener.onShowFail("No video loaded");
                return;
            }
            loaded = false;
            listener.onAdShow();
            listener.onAdClose(true, rewardId, 1);
        });
    }
}
