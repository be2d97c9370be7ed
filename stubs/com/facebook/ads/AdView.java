// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view: a non-empty placement fills and is displayed at once, an empty or null one
 * fails; a tap on it is a click.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fills any non-empty placement with no network request, unlike Audience Network, which
        // asks its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No fill"));
            } else {
                listener.onAdLoaded(this);
                listener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
