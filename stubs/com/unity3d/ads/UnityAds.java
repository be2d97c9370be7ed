// Stand-in for the Unity Ads SDK, used for builds and tests here.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK setup and consent (each keeps what it was given), and ads by placement id: a load with a
 * non-empty id fills, show plays the ad to its end.
 */
public class UnityAds {
    public static String gameId;
    public static Boolean consent;

    public static void initialize(Activity activity, String gameId) {
        UnityAds.gameId = gameId;
    }

    public static void setConsent(Context context, boolean consent) {
        UnityAds.consent = consent;
    }

    public static void load(String placementId, UnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && !placementId.isEmpty()) listener.onAdLoaded();
            else listener.onAdFailed("No ad for placement '" + placementId + "'");
        });
    }

    /**
     * Plays for any placement, loaded or not; real Unity Ads reports an error when asked to show a
     * placement that is not ready.
     */
    public static void show(Activity activity, String placementId, UnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdStarted();
            listener.onAdFinished(true);
        });
    }
}
