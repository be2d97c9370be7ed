// Stand-in for the AppLovin SDK, used for builds and tests here.
package com.applovin.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view; a filled load is reported received, then displayed when the view is attached.
 */
public class AppLovinAdView extends FrameLayout {

    private final String zoneId;
    private AppLovinAdListener listener;

    public AppLovinAdView(Context context, AppLovinAdSize size, String zoneId) {
        super(context);
        this.zoneId = zoneId;
        setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AppLovinAdListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        final AppLovinAdListener listener = this.listener;
        AppLovinSdk.request(zoneId, listener, new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) listener.adDisplayed();
            }
        });
    }

    /**
     * Empty in this stub, while AppLovin's view pauses and resumes its ad refresh.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
