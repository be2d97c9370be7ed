// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Interstitial video of one unit: a non-empty unit id fills, an empty one fails; show plays the
 * video to its end and closes. Reports on the main thread.
 */
public class MVInterstitialVideoHandler {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialVideoListenr listener;
    private boolean loaded;

    public MVInterstitialVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListenr listener) {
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

    public void show() {
        main.post(() -> {
            if (!loaded) {
                listener.onShowFail("No video loaded");
                return;
            }
            loaded = false;
            listener.onAdShow();
            listener.onAdClose(true);
        });
    }
}
