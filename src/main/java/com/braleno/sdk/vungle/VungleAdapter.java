package com.braleno.sdk.vungle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Vungle adapter. */
public class VungleAdapter extends AdapterBase {

    /**
     * Maps the flag onto Vungle's two consent states: true becomes OPTED_IN, false becomes
     * OPTED_OUT.
     */
    public static void updateConsent(boolean enabled) {
        Vungle.updateConsentStatus(
                enabled ? Vungle.Consent.OPTED_IN:Vungle.Consent.OPTED_OUT,
                "1.0.0");
    }


    public static void initialize(Context context, String appId,
                                  Collection<String> placementIds, boolean gdprConsent) {

        // The application context is passed instead of the caller's context, so the SDK holds no
        // Activity.
        Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
            @Override public void onSuccess() {

            }

            @Override public void onError(Throwable throwable) {
                Logger.error(Vungle.class.getSimpleName(),
                        "Error on initializing Vungle", throwable);
                Logger.error(Logger.describe(throwable));
            }

            @Override public void onAutoCacheAdAvailable(String placementId) {

            }
        });


        // Consent is applied right after init is requested, without waiting for onSuccess.
        updateConsent(gdprConsent);
    }

    /**
     * Keyed by placement (placementId), so each placement has one live adapter and a later load for
     * the same placement replaces the earlier entry. Weak references keep the map from holding
     * adapters alive.
     */
    private static Map<String, WeakReference<VungleAdapter>> instances =
            new HashMap<>();

    /**
     * Returns null when no adapter is registered for the placement or it has been collected; the
     * callbacks then drop the event.
     */
    private static VungleAdapter findInstance(String placementId) {
        if (instances == null) return null;

        WeakReference<VungleAdapter> ref = instances.get(placementId);
        if (ref == null) return null;

        return ref.get();
    }

    /**
     * Routes by placementId through the static map, so the event reaches whichever adapter
     * currently owns the placement, not necessarily this one.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override public void onAdLoad(String placementId) {
            VungleAdapter instance = findInstance(placementId);
            if (instance != null) {
                instance.notifyAdLoaded();
            }
        }

        @Override public void onError(String placementId, Throwable throwable) {
            VungleAdapter instance = findInstance(placementId);
            if (instance != null) {
                instance.notifyAdFailed(new SdkException(throwable));
            }
            // Runs even when no adapter is found, so the re-initialize check still happens.
            onVungleError(throwable);
        }

    };
    private WeakReference<Context> contextRef;

    /**
     * Only a VungleException carries an exception code; any other throwable fails the cast and is
     * logged and ignored. Re-initialization uses the context saved by the last load and silently
     * does nothing once that context is collected.
     */
    private void onVungleError(Throwable throwable) {

        try {
            VungleException e = (VungleException) throwable;
            // Re-initialize the SDK on this error code
            if (e.getExceptionCode() == 9) {
                Context context = null;
                if (contextRef != null) context = contextRef.get();
                if (context == null) return;
                // The current consent status is passed back in, so re-initializing keeps it.
                initialize(context, getNetwork().externalAppId, Vungle.getValidPlacements(), Vungle.getConsentStatus() == Vungle.Consent.OPTED_IN);
            }
        } catch (ClassCastException e) {
            Log.d("com.mobvista.msdk", e.getMessage());
        }
    }

    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override public void onAdStart(String placementId) {
            VungleAdapter adapter = findInstance(placementId);
            if (adapter == null) return;

            adapter.notifyAdShown();
        }

        // finished (the video was watched to its end) and completed (the call-to-action was
        // clicked) are reported independently, and closed always comes last after either, both or
        // neither.
        @Override public void onAdEnd(String placementId, boolean finished, boolean completed) {
            VungleAdapter adapter = findInstance(placementId);
            if (adapter == null) return;

            if (finished) {
                adapter.notifyAdCompleted();
            }
            if (completed) {
                adapter.notifyAdClicked();
            }
            adapter.notifyAdClosed();
        }

        @Override public void onError(String placementId, Throwable throwable) {
            VungleAdapter adapter = findInstance(placementId);
            // Unlike the load error path, no re-initialize check runs when no adapter is
            // registered.
            if (adapter == null) return;

            adapter.notifyAdFailed(new SdkException(throwable));
            onVungleError(throwable);
        }
    };


    public VungleAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
    }

    @Override
    public void onPause() {
        // nothing todo
    }

    @Override
    public void onResume() {

    }

    @Override
    public void load(Activity activity) {
        // Kept weakly and as the application context, so holding it for a later re-initialize does
        // not retain the Activity.
        contextRef = new WeakReference<Context>(activity.getApplicationContext());

        if (!Vungle.isInitialized()) {
            notifyAdFailed(new SdkException("Not initialized"));
            return;
        }
        // Registration must come before Vungle.loadAd, otherwise loadCallback cannot find this
        // adapter.
        instances.put(getNetwork().placementId, new WeakReference<>(this));

        // An ad already cached for the placement is reported loaded at once, without a new
        // request.
        if (isReady()) {
            notifyAdLoaded();
        } else {
            Vungle.loadAd(getNetwork().placementId, loadCallback);
        }
    }


    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Ad not available"));
            return;
        }

        // Ad config
        AdConfig config = new AdConfig();
        Vungle.playAd(getNetwork().placementId, config, playCallback);
    }

    @Override
    public boolean isReady() {
        if (!Vungle.isInitialized()) return false;

        // False whenever the SDK is not initialized, so show reports "Ad not available" in that
        // case.
        return Vungle.canPlayAd(getNetwork().placementId);
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Removes the entry under this placement only while it is this adapter's, so a newer
        // adapter of the same placement keeps its callbacks.
        if (findInstance(getNetwork().placementId) == this) instances.remove(getNetwork().placementId);
    }
}
