/*
 * Wraps a MobVista interstitial video handler as an AdapterBase. Each new adapter stores itself in
 * the static instance field, and one static listener routes every handler callback to that
 * adapter, dropping the callback when instance is null. The ready flag is set by a successful load
 * and cleared by a load failure, by display and by a show failure. isReady also needs a handler,
 * which the first load creates and destroy clears.
 */
package com.braleno.sdk.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.mobvista.msdk.interstitialvideo.out.InterstitialVideoListenr;
import com.mobvista.msdk.interstitialvideo.out.MVInterstitialVideoHandler;

public class MobVistaInterstitialVideoAdapter extends AdapterBase {
    // Shared listener that forwards callbacks to the most recently created adapter
    private static final InterstitialVideoListenr listener = new InterstitialVideoListenr() {
        @Override
        public void onVideoLoadSuccess(String placementId) {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            // show checks this flag, and it stays true until the ad is displayed or fails.
            adapter.ready = true;
            adapter.notifyAdLoaded();
        }

        @Override
        public void onVideoLoadFail(String msg) {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.ready = false;
            adapter.notifyAdFailed(new SdkException(msg));
        }

        @Override
        public void onAdShow() {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            // Clearing readiness on display makes a second show call fail with "Not ready yet"
            // until another load succeeds.
            adapter.ready = false;
            adapter.notifyAdShown();
        }

        @Override
        public void onShowFail(String msg) {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.ready = false;
            adapter.notifyAdFailed(new SdkException(msg));
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            // Completion is reported only for a full view, and always before closed.
            if (isCompleteView) {
                adapter.notifyAdCompleted();
            }
            adapter.notifyAdClosed();
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            MobVistaInterstitialVideoAdapter adapter = MobVistaInterstitialVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdClicked();
        }
    };
    /**
     * Set by the constructor and cleared by destroy, and read by each callback of the shared
     * listener.
     */
    private static MobVistaInterstitialVideoAdapter instance;
    private MVInterstitialVideoHandler handler;
    /**
     * Set only by the listener's callbacks; load itself does not reset it.
     */
    private boolean ready = false;

    public MobVistaInterstitialVideoAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
        instance = this;
    }

    @Override
    public synchronized boolean isReady() {
        return handler != null && ready;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // With instance cleared, the shared listener ignores callbacks that arrive after destroy.
        instance = null;
        handler = null;
        ready = false;
    }

    @Override
    public synchronized void load(Activity activity) {
        // The handler and its listener are set up once, and later loads reuse it and just call
        // load again.
        if (handler == null) {
            handler = new MVInterstitialVideoHandler(activity, getNetwork().placementId);
            handler.setRewardVideoListener(listener);
        }
        handler.load();
    }

    @Override
    public synchronized void show(Activity activity) {
        if (!isReady()) {
            notifyAdFailed(new SdkException("Not ready yet"));
        } else {
            handler.show();
        }
    }
}
