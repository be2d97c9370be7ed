/*
 * Bridges an InMobi banner into the SDK's BannerAdapter: createView builds the banner, and load
 * asks it for an ad. The InMobi listener's callbacks become the adapter's notify calls, and a
 * successful load is reported as both loaded and shown. The adapter reaches the banner only
 * through a weak reference, so pause, resume and load act only while something else keeps the view
 * alive.
 */
package com.braleno.sdk.inmobi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.models.AdResponse;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InMobiBannerAdapter extends BannerAdapter {
    private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner banner) {
            // onAdDisplayed forwards nothing, so a successful load is also reported as shown,
            // always after loaded.
            notifyAdLoaded();
            notifyAdShown();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
            notifyAdFailed(new DisplayError(status.getMessage()));
        }

        @Override
        public void onAdDisplayed(InMobiBanner banner) {
        }

        @Override
        public void onAdDismissed(InMobiBanner banner) {
            // A dismissed banner is reported to the adapter as closed.
            notifyAdClosed();
        }

        @Override
        public void onAdInteraction(InMobiBanner banner, Map<Object, Object> map) {
            // Do nothing
        }

        @Override
        public void onUserLeftApplication(InMobiBanner banner) {
            // Leaving the app is the only callback forwarded as a click; onAdInteraction is
            // ignored.
            notifyAdClicked();
        }

        @Override
        public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map) {
        }
    };
    /**
     * A weak reference, so the adapter does not keep the banner alive on its own.
     */
    private WeakReference<InMobiBanner> bannerRef;

    public InMobiBannerAdapter(AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(context, network, size);
    }

    @Override
    public void onPause() {
        // Null before createBanner has run, and also once the banner has been collected.
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void onResume() {
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerListener = null;
    }

    /**
     * Builds the banner and records it in bannerRef; load, onPause and onResume have no effect until
     * this has run through createView.
     */
    public InMobiBanner createBanner(Activity activity) {
        // placementId must parse as a long, or Long.parseLong throws NumberFormatException and no
        // banner is built.
        InMobiBanner banner = new InMobiBanner(activity, Long.parseLong(getNetwork().placementId));
        banner.setListener(bannerListener);
        // With auto refresh off, a new ad is requested only when load calls banner.load().
        banner.setEnableAutoRefresh(false);
        banner.setGravity(Gravity.CENTER);
        bannerRef = new WeakReference<>(banner);
        return banner;
    }

    @Override
    public void load(Activity activity) {
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) {
            banner.load();
        }
    }

    @Override
    public View createView(Activity activity) {
        // Hands out the banner that createBanner stored, so this view is the one that load later
        // drives.
        return createBanner(activity);
    }
}
