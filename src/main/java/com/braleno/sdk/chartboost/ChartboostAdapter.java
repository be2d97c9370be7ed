/*
 * Connects the Chartboost SDK to the adapter framework for interstitial and rewarded video ads,
 * always using the "Default" location. One static delegate receives every SDK callback. It
 * forwards each callback to the adapter that last called load for that ad type, which is held in a
 * static weak reference, so only the most recent adapter of each type gets events. The constructor
 * installs that delegate only if the SDK has none yet. Pause, resume and destroy reach the SDK
 * with the activity saved by load, and they do nothing if load never ran or that activity is gone.
 */
package com.braleno.sdk.chartboost;

import android.app.Activity;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.lang.ref.WeakReference;

public class ChartboostAdapter extends AdapterBase {

    /**
     * Activity saved by the last load call. It is held weakly so the adapter does not keep it
     * alive, and it stays null until load runs.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Sets the data-collection restriction first, then starts the SDK and passes it the activity's
     * creation. Auto-caching is turned off, so ads are fetched only by the explicit cache calls in
     * load.
     */
    public static void initSdk(Activity activity, String appId, String appSignature, boolean consent) {
        restrictDataCollection(activity, consent);
        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, "null");
        Chartboost.onCreate(activity);
        Chartboost.setAutoCacheAds(false);
    }

    public static void restrictDataCollection(Activity activity, boolean consent) {
        // Consent becomes a restriction flag by inverting it: consent true passes false, which
        // allows collection, and consent false passes true.
        Chartboost.restrictDataCollection(activity, !consent);
    }

    @Override
    public void onPause() {
        // Pause and resume do nothing before load has run or after the saved activity has been
        // collected.
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) return;
        Chartboost.onPause(activity);
    }

    @Override
    public void onResume() {
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) return;
        Chartboost.onResume(activity);
    }

    /**
     * Shared by every instance and registered with the SDK at most once. Each callback picks its
     * adapter by ad type, not by location. It drops the event if no adapter of that type has
     * loaded or if that adapter was collected.
     */
    private static ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                adapter.notifyAdLoaded();
            }
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdLoaded();
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                // The error's enum name becomes the exception message.
                adapter.notifyAdFailed(new SdkException(error.name()));
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdFailed(new SdkException(error.name()));
            }
        }

        // A dismiss is reported as a close, the same way the close callbacks below are.
        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClosed();
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClosed();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClosed();
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            super.didCloseRewardedVideo(location);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClosed();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClicked();
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdClicked();
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            final ChartboostAdapter adapter = interstitialAdapter == null ? null : interstitialAdapter.get();
            if (adapter != null) {
                adapter.notifyAdShown();
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            super.didDisplayRewardedVideo(location);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdShown();
            }
        }

        // In-play load failures are passed to no adapter.
        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {

            super.didFailToLoadInPlay(location, error);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward amount is not passed on; the adapter only hears that the video completed.
            super.didCompleteRewardedVideo(location, reward);
            final ChartboostAdapter adapter = rewardedAdapter == null ? null : rewardedAdapter.get();
            if (adapter != null) {
                adapter.notifyAdCompleted();
            }
        }
    };

    public ChartboostAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
        // Any delegate that is already set is kept, in which case this class's callbacks are not
        // the ones the SDK calls.
        if (Chartboost.getDelegate() == null) {
            Chartboost.setDelegate(delegate);
        }
    }

    private static WeakReference<ChartboostAdapter> interstitialAdapter;
    private static WeakReference<ChartboostAdapter> rewardedAdapter;

    @Override
    public void load(final Activity activity) {
        // The activity is saved for later pause, resume and destroy calls, then the SDK receives
        // onStart and onPause for it, in that order.
        activityRef = new WeakReference<>(activity);
        Chartboost.onStart(activity);
        Chartboost.onPause(activity);

        switch (getNetwork().adType) {
            case INTERSTITIAL:
                // Registering here replaces any earlier interstitial adapter, and that earlier
                // instance stops receiving callbacks.
                interstitialAdapter = new WeakReference<>(this);
                Chartboost.cacheInterstitial("Default");
                break;
            case REWARDED_VIDEO:
                rewardedAdapter = new WeakReference<>(this);
                Chartboost.cacheRewardedVideo("Default");
                break;
            default:
                // An unsupported format fails at once without calling the SDK.
                notifyAdFailed(new SdkException("Unknown ad format: " + getNetwork().adType));
                break;
        }
    }

    @Override
    public void show(Activity activity) {
        // Shows whatever the SDK has cached for "Default" without checking isReady first, so the
        // result of showing with nothing cached comes only through the delegate callbacks.
        switch (getNetwork().adType) {
            case INTERSTITIAL:
                Chartboost.showInterstitial("Default");
                break;
            case REWARDED_VIDEO:
                Chartboost.showRewardedVideo("Default");
                break;
            default:
                notifyAdFailed(new SdkException("Unknown ad format: " + getNetwork().adType));
                break;
        }
    }

    @Override
    public boolean isReady() {
        switch (getNetwork().adType) {
            case INTERSTITIAL:
                return Chartboost.hasInterstitial("Default");
            case REWARDED_VIDEO:
                return Chartboost.hasRewardedVideo("Default");
        }
        // Every other format counts as never ready.
        return false;
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // The SDK's onDestroy is sent only while the activity from load is still reachable; the
        // static adapter references are left unchanged.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) return;
        Chartboost.onDestroy(activity);
    }
}
