// Stand-in for the StartApp SDK, used for builds and tests here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad: a load with a non-empty ad tag fills, show displays and hides it.
 */
public class StartAppAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StartAppListener listener;
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd(String adTag, StartAppListener listener) {
        this.listener = listener;
        handler.post(() -> {
            ready = adTag != null && !adTag.isEmpty();
            if (ready) listener.onReceiveAd();
            else listener.onFailedToReceiveAd("No ad for tag '" + adTag + "'");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        handler.post(() -> {
            listener.onAdDisplayed();
            listener.onAdHidden();
        });
    }
}
