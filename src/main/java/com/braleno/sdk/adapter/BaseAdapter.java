/*
 * Shared core of every adapter: it holds the owning AdContext and the network record, relays ad
 * events to the context, and sends each tracking URL at most once. Event methods post to the UI
 * thread and read the context only when the posted task runs. Because destroy clears the context,
 * it silences any event still queued. Tracking calls are synchronized and guarded by per-event
 * flags, so repeated or concurrent calls send one request per event.
 */
package com.braleno.sdk.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.loader.ApiRequestTask;
import com.braleno.sdk.loader.ContextUrlTask;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.UiThread;

public abstract class BaseAdapter implements AdLifecycle {

    /**
     * Not final because destroy clears it; a null value marks the adapter as destroyed for every
     * notify method.
     */
    private AdContext adContext;

    private final AdResponse.MediationNetwork network;

    private volatile boolean impressionFired = false;
    private volatile boolean clickFired = false;
    private volatile boolean requestFired = false;
    private volatile boolean loadFired = false;
    private volatile boolean rewardFired = false;

    public BaseAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        this.adContext = adContext;
        this.network = network;
    }

    public final AdResponse.MediationNetwork getNetwork() {
        return network;
    }

    public final String getNetworkId() {
        if (network == null) return null;
        return network.name;
    }

    /**
     * Subclasses overriding destroy must call this so that events posted later are dropped instead
     * of reaching the context.
     */
    @Override
    @CallSuper
    public synchronized void destroy() {
        adContext = null;
    }

    /**
     * Each notify method only posts; the context callback runs later on the UI thread and receives
     * this adapter, so the context can tell which network reported. If destroy has run by then,
     * the callback is skipped.
     */
    public final synchronized void notifyAdFailed(final SdkException error) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdFailed(BaseAdapter.this, error);
            }
        });
    }

    public final synchronized void notifyAdLoaded() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdLoaded(BaseAdapter.this);
            }
        });
    }

    public final synchronized void notifyAdShown() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdShown(BaseAdapter.this);
            }
        });
    }

    public final synchronized void notifyAdClicked() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdClicked(BaseAdapter.this);
            }
        });
    }

    public final synchronized void notifyAdClosed() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdClosed(BaseAdapter.this);
            }
        });
    }

    public final synchronized void notifyAdCompleted() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                if (adContext == null) return;
                adContext.onAdCompleted(BaseAdapter.this);
            }
        });
    }

    /**
     * Returns true only on the first call, which starts the request; later calls return false and
     * send nothing. Unlike the request, load and reward URLs, the flag is set before the URL is
     * read, so this event counts as fired whatever impressionUrl holds.
     */
    public final synchronized boolean fireImpressionUrl() {
        if (impressionFired) return false;
        impressionFired = true;

        new ApiRequestTask<>(Void.class).execute(network.body.impressionUrl);

        return true;
    }

    public final synchronized boolean fireClickUrl() {
        if (clickFired) return false;
        clickFired = true;

        new ApiRequestTask<>(Void.class).execute(network.body.clickUrl);

        return true;
    }

    /**
     * A missing request URL returns false without marking the event as fired. The same holds for the
     * load and reward URLs.
     */
    public final synchronized boolean fireRequestUrl() {
        if (requestFired) return false;
        if (network.body.requestUrl == null) return false;

        requestFired = true;

        new ApiRequestTask<>(Void.class).execute(network.body.requestUrl);

        return true;
    }

    /**
     * The load event is sent to the body's imageUrl.
     */
    public final synchronized boolean fireLoadUrl() {
        if (loadFired) return false;
        if (network.body.imageUrl == null) return false;

        loadFired = true;

        new ApiRequestTask<>(Void.class).execute(network.body.imageUrl);

        return true;
    }

    /**
     * The reward goes to the network's s2sUrl through a ContextUrlTask, which is given the
     * caller's context and the network's ad type.
     */
    public final synchronized boolean fireRewardUrl(Context context) {
        if (rewardFired) return false;
        if (network.s2sUrl == null) return false;

        rewardFired = true;

        new ContextUrlTask(context, network.adType).execute(network.s2sUrl);

        return true;
    }

    /**
     * Reads the volatile flag without locking, so it reflects the latest fire from any thread.
     */
    public final boolean isImpressionFired() {
        return impressionFired;
    }

}
