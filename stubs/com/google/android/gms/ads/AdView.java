// Stand-in for the Google Mobile Ads (AdMob) SDK, used for builds and tests here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view; a filled load is reported loaded, then as an impression when the view is attached.
 */
public class AdView extends FrameLayout {

    private final String adUnitId;
    private AdListener listener;

    public AdView(Context context, String adUnitId, AdSize size) {
        super(context);
        this.adUnitId = adUnitId;
        setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdListener listener = this.listener;
        MobileAds.request(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) listener.onAdImpression();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
