/*
 * Keeps one full-screen ad of a single type moving through load, show and close, holding one
 * current adapter and an AdState at a time. loadAd throttles and filters repeat calls, then hands
 * off to the base class's server request. startRequest then walks the mediation networks, building
 * one adapter per network through AdFactory. Adapters report back through the shared callbacks
 * object, which ignores any adapter other than the current one. Failures go to handleError, which
 * either reloads or reports to the registered listener. Outcomes that find no matching listener
 * are kept and replayed by flushPendingCallback.
 */
package com.braleno.sdk.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.BaseAd;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdFactory;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.error.MissingContextException;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.OnClickedListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnLoadedRewardListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Loads and shows ads of a single type, falling back through the mediation networks in turn.
 */
public class AdController extends BaseAd {
    private final String tag;
    private final AdType adType;
    /**
     * Lifecycle state, written by loading, the callbacks and handleError; isLoading and
     * isDisplayed read it.
     */
    private AdState state;
    /**
     * Held weakly and replaced on every loadAd and showAd, so later callbacks may read null once
     * the activity has been collected.
     */
    private volatile WeakReference<Activity> activityRef;
    /**
     * The only adapter whose callbacks are acted on; it is destroyed and set to null before a
     * replacement is created.
     */
    private AdapterBase adapter;
    /**
     * Kept for two uses: compared against the next error to decide between retrying and reporting,
     * and replayed by flushPendingCallback when no failure listener was registered.
     */
    private Exception lastError;
    /**
     * True when a load or failure outcome found no matching listener, so flushPendingCallback has
     * something to replay.
     */
    private volatile boolean awaitingListener = false;
    /**
     * Set when a show is requested before an ad is ready; the loaded callback then shows the ad
     * immediately.
     */
    private boolean showOnLoad = false;
    /**
     * Set once a failure has been reported; it stops loadAd from reusing an adapter that still
     * reports itself ready.
     */
    private boolean loadFailed = false;
    /**
     * Start of the 45000 ms window during which isLoading can be true.
     */
    private long loadStartedAt;

    public AdController(AdType type) {
        super(type);
        state = AdState.NOT_DEFINED;
        adType = type;
        this.tag = AdController.class.getSimpleName() + " (" + adType.apiName + ")";
    }

    @Override
    protected void startRequest() {
        // Setting the partner state first makes isLoading report true while the networks are
        // tried.
        state = AdState.WAITING_RESPONSE_FROM_PARTNER;
        // With no live activity, each network's loadFromNetwork throws NullPointerException, which
        // is caught, so the walk ends in NoFillError.
        requestFromNetworks((activityRef == null) ? null : activityRef.get());
    }

    @Override
    protected void onLoadFailed(SdkException e) {
        handleError(e);
    }

    /**
     * Passed to each adapter AdFactory creates; every handler compares the reporting adapter with
     * the current one, so late calls from a destroyed adapter do nothing.
     */
    private AdContext callbacks = new AdContext() {
        @Override
        public void onAdLoaded(final BaseAdapter baseAdapter) {
            Logger.debug(tag, String.format(
                    "New %s ad loaded by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            if (baseAdapter != adapter) return;
            Logger.info(adType.apiName + " ad loaded from " + baseAdapter.getNetworkId());
            // The load tracking URL fires before the listener is told the ad loaded.
            baseAdapter.fireLoadUrl();
            AdController.this.onAdLoaded(baseAdapter);
            if (showOnLoad) {
                showAd((activityRef == null) ? null : activityRef.get());
            }
        }

        @Override
        public void onAdFailed(final BaseAdapter baseAdapter, SdkException e) {
            Logger.error(tag, String.format(
                    "New %s ad failed to load by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + "\n" + Logger.getStackTrace(e)
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            if (baseAdapter != adapter) return;
            Logger.info(adType.apiName + " ad failed from " + baseAdapter.getNetworkId());
            if (adapter != null) {
                adapter.destroy();
                adapter = null;
            }
            // Advances to the next network; once none remain, this ends in NoFillError.
            requestFromNetworks((activityRef == null) ? null : activityRef.get());
        }

        @Override
        public void onAdShown(BaseAdapter baseAdapter) {
            Logger.debug(tag, String.format(
                    "%s ad is shown by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            // The displayed state is set before the stale-adapter check, so even a stale shown
            // callback marks the ad as displayed.
            state = AdState.AD_IS_DISPLAYED;
            if (baseAdapter != adapter) return;

            baseAdapter.fireImpressionUrl();
            Logger.debug(tag, OnShowedListener.class.getSimpleName() + " fired");
            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnShowedListener) {
                ((OnShowedListener) listener).onShowed();
            }
        }

        @Override
        public void onAdClicked(BaseAdapter baseAdapter) {
            Logger.debug(tag, String.format(
                    "%s ad is clicked by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            if (baseAdapter != adapter) return;

            baseAdapter.fireClickUrl();
            Logger.debug(tag, OnClickedListener.class.getSimpleName() + " fired");
            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnClickedListener) {
                ((OnClickedListener) listener).onClicked();
            }
        }

        @Override
        public void onAdClosed(BaseAdapter baseAdapter) {
            Logger.debug(tag, String.format(
                    "%s ad is closed by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            // The state is reset before the stale-adapter check, so any close callback clears the
            // displayed state.
            state = AdState.NOT_DEFINED;
            if (baseAdapter != adapter) return;

            // The reload starts while the closing adapter is still current; the listener is
            // notified after it, and the adapter is destroyed last.
            if (AMSDK.isAutoLoad()) {
                AdController.this.loadAd((activityRef == null) ? null : activityRef.get());
            }
            Logger.debug(tag, OnClosedListener.class.getSimpleName() + " fired");
            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnClosedListener) {
                ((OnClosedListener) listener).onClosed();
            }
            baseAdapter.destroy();
            AdController.this.adapter = null;
        }

        @Override
        public void onAdCompleted(final BaseAdapter baseAdapter) {
            Logger.debug(tag, String.format(
                    "%s ad is completed by %s", adType.apiName, baseAdapter.getClass().getSimpleName())
                    + (baseAdapter == adapter ? "" : " callback from wrong interface"));
            if (baseAdapter != adapter) return;

            // Reward currency and amount come from the network's configuration, not from the
            // adapter's own event.
            String currency = baseAdapter.getNetwork().currency;
            String amount = baseAdapter.getNetwork().rewardAmount;
            Logger.debug(tag, OnCompletedListener.class.getSimpleName()
                    + " fired. " + amount + " " + currency);

            Activity activity = (activityRef == null) ?
                    null : activityRef.get();
            // The reward URL is only fired for rewarded video, with a user identifier set and the
            // activity still alive.
            if (activity != null && adType == AdType.REWARDED_VIDEO
                    && AMSDK.getUserIdentifier() != null) {
                baseAdapter.fireRewardUrl(activity.getApplicationContext());
            }

            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnCompletedListener) {
                ((OnCompletedListener) listener).onCompleted(currency, amount);
            }
        }
    };

    /**
     * Moves the state to ready and clears any stored error, then delivers the load event. The
     * reward listener is checked first so it receives the currency and amount.
     */
    private synchronized void onAdLoaded(BaseAdapter baseAdapter) {
        state = AdState.READY_TO_DISPLAY;
        lastError = null;
        String currency = baseAdapter.getNetwork().currency;
        String amount = baseAdapter.getNetwork().rewardAmount;
        Logger.debug(tag, OnLoadedListener.class.getSimpleName()
                + " fired. " + amount + " " + currency);

        AdListener listener = AMSDK.getListener(adType);
        if (listener instanceof OnLoadedRewardListener) {
            awaitingListener = false;
            ((OnLoadedRewardListener) listener).onLoaded(currency, amount);
        } else if (listener instanceof OnLoadedListener) {
            awaitingListener = false;
            ((OnLoadedListener) listener).onLoaded();
        } else {
            // No load listener is registered yet, so flushPendingCallback will call this again
            // later.
            awaitingListener = true;
        }
    }

    private synchronized void handleError(Exception e) {
        state = AdState.ERROR;
        // Because && binds tighter than ||, this reads (same error as last time) or (auto-load
        // off). With auto-load on, a first error E1 is stored and triggers a reload. A later error
        // equal to E1 is reported. An unequal one is stored and triggers another reload.
        if (lastError != null && lastError.equals(e) || !AMSDK.isAutoLoad()) {
            loadFailed = true;
            Logger.warn(Logger.getStackTrace(e));
            AMError publicError = toAMError(e);
            Logger.debug(tag, OnFailedToLoad.class.getSimpleName()
                    + " fired. " + publicError);
            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnFailedToLoad) {
                // The error has been delivered, so it is not kept for a later comparison.
                lastError = null;
                awaitingListener = false;
                ((OnFailedToLoad) listener).onFailed(publicError);
            } else {
                // Kept so flushPendingCallback can report it once a failure listener exists.
                lastError = e;
                awaitingListener = true;
            }
        } else {
            // make just one more attempt...
            lastError = e;
            Logger.error(tag, Logger.getStackTrace(e)
                    + "\nError loading/displaying ad, will make second attempt...");
            loadAd((activityRef == null) ? null : activityRef.get());
        }
    }

    public void loadAd(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // Repeated calls are ignored for 2000 ms after a request that is still unanswered: one made
        // at t=10000 blocks any loadAd until its answer or t=12000, even with a different activity,
        // though the activity reference is still replaced.
        if (isRequested() && System.currentTimeMillis() - getRequestTime() < 2000L) {
            return;
        }

        // A ready adapter with no impression yet and no reported failure is reused: its loaded
        // event is sent again and no new request is made.
        if (isReady() && !adapter.isImpressionFired() && !loadFailed) {
            Logger.info(adType.apiName + " ad is already available.");
            adapter.notifyAdLoaded();
            return;
        }
        if (isLoading()) {
            Logger.info(adType.apiName + " ad is already loading please wait.");
            return;
        }
        // The error goes through handleError, so with auto-load on this reloads rather than
        // reporting at once.
        if (activity == null) {
            Logger.info(adType.apiName + " ad can't be loaded on null context.");
            handleError(new MissingContextException());
            return;
        }
        // Order matters: the state and start time are set and the old adapter is released before
        // the server request begins.
        state = AdState.WAITING_RESPONSE_FROM_SERVER;
        loadStartedAt = System.currentTimeMillis();
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        loadFailed = false;
        requestFromServer(activity);
    }

    public void showAd(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // When auto-load is on, showOnLoad makes the loaded callback show the ad. When it is off,
        // the caller gets a DisplayError instead.
        if (!isReady()) {
            if (AMSDK.isAutoLoad()) {
                showOnLoad = true;
                loadAd(activity);
            } else {
                handleError(new DisplayError("Ad is not ready"));
            }
            return;
        }
        // Checked only after readiness, so a displayed ad whose adapter is no longer ready goes
        // down the load path instead.
        if (isDisplayed()) {
            Logger.warn(adType.apiName + " ad is already being displayed");
            return;
        }
        try {
            Logger.info("Trying to show " + adType.apiName + " from " + adapter.getNetworkId());

            adapter.show(activity);
            showOnLoad = false;
        } catch (Exception e) {
            // After a failed show the flag stays set, so the next successful load shows the ad
            // without another call.
            showOnLoad = true;
            handleError(new DisplayError("Error displaying interstitial", e));
        }
    }

    private void requestFromNetworks(Activity activity) {
        // No networks remain, so the whole chain is reported as one no-fill error.
        if (!hasNextNetwork()) {
            handleError(new NoFillError());
            return;
        }
        AdResponse.MediationNetwork network = nextNetwork();
        try {
            Logger.debug(tag, "Requesting " + adType.apiName + " ad from " + network.name);
            loadFromNetwork(activity, network);
        } catch (Throwable throwable) {
            Logger.error(tag, "Error displaying ad: " + ((network != null) ? network.summary() : null)
                    + "\n" + Logger.getStackTrace(throwable));
            if (adapter != null) {
                adapter.destroy();
                adapter = null;
            }
            requestFromNetworks(activity);
        }
    }

    private void loadFromNetwork(Activity activity, AdResponse.MediationNetwork network) {
        // Throws instead of returning, so requestFromNetworks treats a missing activity like any
        // other network failure.
        if (network == null || activity == null) {
            throw new NullPointerException();
        }

        Logger.info("Requesting " + adType.apiName + " from " + network.name);
        if (network.adType != adType) {
            throw new IllegalStateException("Wrong ad type, expected " + adType + " but received " + network.adType);
        }

        AdNetwork enumNetwork = AdNetwork.fromNetworkName(network.name);
        // Known networks must be registered with the SDK for this run. UNKNOWN names skip this
        // check and go straight to the factory.
        if (enumNetwork != AdNetwork.UNKNOWN && !AMSDK.hasNetworkName(network.name)) {
            throw new RuntimeException("Network is not setup in this run, check publisher panel and restart the app");
        }

        // MOBVISTA is refused on Android 9 (API 28, Build.VERSION_CODES.P) and later.
        if (enumNetwork == AdNetwork.MOBVISTA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            throw new RuntimeException("This network (" + enumNetwork.networkName + ") is not supported on this platform");
        }

        // Only a warning: loading continues off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.warn("Not main thread (" + adType + ")");
        }

        // When no adapter is produced, a missing name raises NullPointerException and any other
        // name raises RuntimeException. Both are caught upstream.
        adapter = AdFactory.createFullscreenAdapter(callbacks, network);
        if (adapter == null) {
            if (network.name == null) {
                throw new NullPointerException("Network name is missing");
            }
            throw new RuntimeException("No adapter found for " + network.name);
        }
        // The request tracking URL fires before the adapter starts loading.
        adapter.fireRequestUrl();
        adapter.load(activity);
    }

    public AdContext getCallbacks() {
        return callbacks;
    }

    /**
     * A stored error takes precedence over a loaded adapter. Since the error equals itself,
     * handleError takes the reporting branch rather than retrying.
     */
    public void flushPendingCallback() {
        if (awaitingListener) {
            if (lastError != null) {
                handleError(lastError);
            } else if (adapter != null) {
                onAdLoaded(adapter);
            }
        }
    }

    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    public boolean isLoading() {
        // Counts as loading only within 45000 ms of loadStartedAt. A load started at t=1000 blocks
        // new loads until t=46000. startRequest does not reset the time, so the server and partner
        // phases share one window.
        return (state == AdState.WAITING_RESPONSE_FROM_SERVER
                || state == AdState.WAITING_RESPONSE_FROM_PARTNER)
                && loadStartedAt + 45000L > System.currentTimeMillis();
    }

    public boolean isDisplayed() {
        return state == AdState.AD_IS_DISPLAYED;
    }
}
