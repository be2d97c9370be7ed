/*
 * Wraps a MobVista reward video handler as an AdapterBase. The constructor stores the adapter in
 * the static instance field, and one static listener forwards each handler callback to it as
 * loaded, failed, shown, completed, closed or clicked, doing nothing while instance is null. load
 * builds and starts a handler, isReady asks that handler, and show plays it only when ready.
 */
package com.braleno.sdk.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

public class MobVistaRewardVideoAdapter extends AdapterBase {
    /**
     * Written by the constructor, cleared by destroy and read by every callback in rewardListener.
     */
    private static MobVistaRewardVideoAdapter instance;
    /**
     * Null until the first load.
     */
    private MVRewardVideoHandler handler;

    // Shared listener that forwards callbacks to the most recently created adapter
    private static RewardVideoListener rewardListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdLoaded();
        }

        @Override
        public void onVideoLoadFail(String msg) {
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdFailed(new SdkException(msg));
        }

        @Override
        public void onAdShow() {
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdShown();
        }

        @Override
        public void onAdClose(boolean isCompleteView, String reward, float rewardAmount) {
            // The reward name and amount are not passed on; only the completion flag is used.
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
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
        public void onShowFail(String msg) {
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdFailed(new SdkException(msg));
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            MobVistaRewardVideoAdapter adapter = MobVistaRewardVideoAdapter.instance;
            if (adapter == null) {
                return;
            }
            adapter.notifyAdClicked();
        }
    };

    public MobVistaRewardVideoAdapter(AdContext context, AdResponse.MediationNetwork network) {
        super(context, network);
        // A later adapter replaces this one as the target of the shared listener.
        instance = this;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the handler itself; false before the first load.
        return handler != null && handler.isReady();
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
        // With instance cleared, the shared listener stops forwarding callbacks.
        instance = null;
    }

    @Override
    public void load(Activity activity) {
        // A new handler is built on every load and replaces the previous one, so isReady
        // reflects only the newest handler.
        handler = new MVRewardVideoHandler(activity, getNetwork().placementId);
        // Every handler gets the same static listener, so its callbacks reach whichever adapter
        // instance holds at that moment.
        handler.setRewardVideoListener(rewardListener);
        handler.load();
    }

    @Override
    public void show(Activity activity) {
        // Before any load the handler is null, so isReady is false and show reports a failure
        // instead of touching the handler.
        if (!isReady()) {
            notifyAdFailed(new SdkException("Not ready yet"));
        } else {
            handler.show(null);
        }
    }
}
