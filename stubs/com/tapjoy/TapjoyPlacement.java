// Stand-in for the Tapjoy SDK, used for builds and tests here.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One placement: a request with a non-empty placement name fills, show displays and dismisses it.
 */
public class TapjoyPlacement {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final TapjoyPlacementListener listener;
    private boolean ready;

    public TapjoyPlacement(Context context, String name, TapjoyPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        handler.post(() -> {
            ready = name != null && !name.isEmpty();
            if (ready) listener.onContentReady();
            else listener.onRequestFailure("No content for placement '" + name + "'");
        });
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        ready = false;
        handler.post(() -> {
            listener.onContentShow();
            listener.onContentDismiss();
        });
    }
}
