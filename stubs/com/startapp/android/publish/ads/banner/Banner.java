// Stand-in for the StartApp SDK, used for builds and tests here.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.android.publish.adsCommon.StartAppListener;

/**
 * A banner view: a load with a non-empty ad tag fills and displays it; a tap reports a click.
 */
public class Banner extends FrameLayout {
    private final String adTag;
    private final StartAppListener listener;

    public Banner(Context context, String adTag, StartAppListener listener) {
        super(context);
        this.adTag = adTag;
        this.listener = listener;
        setOnClickListener(v -> listener.onAdClicked());
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adTag == null || adTag.isEmpty()) {
                listener.onFailedToReceiveAd("No ad for tag '" + adTag + "'");
                return;
            }
            listener.onReceiveAd();
            listener.onAdDisplayed();
        });
    }
}
