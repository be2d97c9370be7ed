// Stand-in for the Ogury (Presage) SDK, used for builds and tests here.
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial ad unit: a load with a non-empty unit id fills, show displays and closes it.
 */
public class PresageInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    protected PresageListener listener;
    private boolean loaded;

    public PresageInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(PresageListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        handler.post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) listener.onAdLoaded();
            else listener.onAdError("No ad for unit '" + adUnitId + "'");
        });
    }

    public void show() {
        loaded = false;
        handler.post(() -> {
            listener.onAdDisplayed();
            watched();
            listener.onAdClosed();
        });
    }

    /** Runs between display and close. */
    protected void watched() {
    }
}
