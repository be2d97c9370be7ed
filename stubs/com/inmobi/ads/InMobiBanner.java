// Stand-in for the InMobi SDK, used for builds and tests here.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * A banner view: a positive placement fills and is displayed at once, any other fails; a tap on
 * it is a click that leaves the app.
 */
public class InMobiBanner extends RelativeLayout {

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> map);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map);
    }

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (listener != null) listener.onUserLeftApplication(this);
        });
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Empty, so the flag is ignored and this stub never refreshes, while the real InMobi banner
     * reloads on a timer unless this turns it off.
     */
    public void setEnableAutoRefresh(boolean enabled) {}

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId > 0) listener.onAdLoadSucceeded(this);
            else listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        });
    }

    /** True between pause and resume. */
    public boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
