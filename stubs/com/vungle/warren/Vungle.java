// Stand-in for the Vungle SDK, used for builds and tests here.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Setup, consent, and ads by placement: a non-empty placement fills, an empty one fails; play
 * shows the ad to its end and closes it. Reports on the main thread; setup and consent are kept in
 * static fields.
 */
public class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    /** The app id given to init; null until then. */
    public static String appId;
    public static Consent consent;
    public static String consentMessageVersion;

    private static boolean initialized;
    private static final Set<String> cached = new HashSet<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Always reports success here, for any app id and with no network; the real SDK can fail and
     * then calls onError instead.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        Vungle.appId = appId;
        post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    /** The placements with an ad ready to play. */
    public static Collection<String> getValidPlacements() {
        // Holds only placements loaded and not yet played, while the real SDK returns every
        // placement configured for the app, cached or not.
        return new HashSet<>(cached);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                // 1: no ad for the placement.
                callback.onError(placementId, new VungleException(1));
                return;
            }
            cached.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    /** Plays the ad to its end; the call to action is not clicked. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        post(() -> {
            if (!cached.remove(placementId)) {
                callback.onError(placementId, new VungleException(1));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
