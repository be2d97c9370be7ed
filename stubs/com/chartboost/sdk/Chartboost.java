// Stand-in for the Chartboost SDK, used for builds and tests here.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's static API: setup, consent, and one cached interstitial and rewarded video per
 * location, reported to the delegate on the main thread.
 */
public final class Chartboost {

    public enum CBFramework { CBFrameworkUnity }

    public static String appId;
    public static String appSignature;
    public static Boolean dataRestricted;
    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataRestricted = restrict;
    }

    /**
     * setFramework, setAutoCacheAds and the activity lifecycle calls below do nothing in this
     * stub; in Chartboost, auto-cache fetches the next ad after one is shown, which never happens
     * here.
     */
    public static void setFramework(CBFramework framework, String version) {}

    public static void setAutoCacheAds(boolean autoCache) {}

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /** A non-empty location fills, an empty or null one fails. */
    public static void cacheInterstitial(final String location) {
        // Fills with no network request, unlike Chartboost.
        post(() -> {
            if (location == null || location.isEmpty()) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            if (location == null || location.isEmpty()) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** Displays the cached ad, which is then spent, and closes it. */
    public static void showInterstitial(final String location) {
        // Shows nothing; Chartboost displays the ad full screen and reports the close when the
        // user closes it.
        if (!interstitials.remove(location)) return;
        post(() -> {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) return;
        post(() -> {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
