/*
 * Manages one banner slot on an activity. show() records the activity, size and holder id, starts
 * a refresh timer and may request at once. The startRequest override walks the mediation networks
 * with loadNextNetwork: a thrown error or an adapter's onAdFailed moves on to the next network,
 * and running out gives NoFillError. loadBanner builds an adapter and its view, places the view,
 * then loads it. Results go to the banner listener registered with AMSDK; when that listener lacks
 * the needed interface, the outcome is held in callbackPending and loadError for resume() to
 * replay. Activity, views and adapter are held weakly and destroy() drops them.
 */
package com.braleno.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.braleno.sdk.AMBanner;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.BaseAd;
import com.braleno.sdk.R;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdFactory;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.error.MissingContextException;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.ActivityUtils;
import com.braleno.sdk.util.DeviceInfo;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.RefreshTimer;
import com.braleno.sdk.util.UiThread;

import java.lang.ref.WeakReference;

/**
 * Concrete {@link BaseAd} implementation that handles & wraps all banner specific logic,
 * like refresh timing, adding banners etc.
 */

public class BannerAd extends BaseAd {

  /**
   * Created lazily by show(), paused by hide(), and cancelled and nulled by destroy(), so a later
   * show() builds a new one.
   */
  private RefreshTimer refreshTimer;
  /**
   * Weak references let the activity, views and adapter be collected while this object lives, so
   * every read checks both the reference and get() for null.
   */
  private WeakReference<Activity> activity;
  private WeakReference<View> bannerView;
  private WeakReference<ViewGroup> container;
  private WeakReference<BannerAdapter> adapter;
  /**
   * A positive value is a ViewGroup id in the activity layout. Zero or less selects the SDK's own
   * FrameLayout, and the negated value becomes gravity bits, e.g. -80 gives 80 | CENTER_HORIZONTAL
   * (bottom, centred).
   */
  private Integer holderId;
  private AMBannerSize size;
  /**
   * Together with callbackPending, holds an outcome the listener could not receive; resume()
   * replays it.
   */
  private Exception loadError;
  private boolean callbackPending = false;
  /**
   * Pixel size from the last addBannerView call; stays 0 until a banner is placed, which makes the
   * visibility thresholds 0.
   */
  private int width;
  private int height;

  private static final String TAG = BannerAd.class.getSimpleName();

  /**
   * A tick destroys this instance if the activity is gone. It skips the tick while auto refresh is
   * off, the activity is not active, or the current banner is not visible enough; with no banner
   * view yet, visibility is not checked.
   */
  private RefreshTimer.Listener refreshListener = new RefreshTimer.Listener() {
    @Override public void onRefresh() {
      Activity act = activity == null ? null : activity.get();
      if (ActivityUtils.isInvalid(act)) {
        Logger.error(TAG, "Activity is null or destroyed, exiting auto refresh");
        destroy();
        return;
      }
      if (!AMBanner.isIsAutoRefreshEnabled()) return;
      if (!ActivityUtils.isActive(act)) return;

      View bannerView = BannerAd.this.bannerView == null ? null : BannerAd.this.bannerView.get();
      if (bannerView != null) {
        if (!isVisibleEnough(bannerView)) return;
      }

      // Cleared so an error from the previous request is not replayed by resume() after this one.
      loadError = null;

      requestFromServer(act);
    }
  };

  public BannerAd() {
    super(AdType.BANNER);
  }

  public int getBannerHeight(Context context) {
    return computeBannerHeight(context, size);
  }

  public int getBannerWidth(Context context) {
    return computeBannerWidth(context, size);
  }

  /**
   * Returns banner height. 0 is returned if size is invalid.
   */
  public static int computeBannerHeight(Context context, AMBannerSize size) {
    final Resources res = context.getResources();
    final int dimenId = heightResource(res, size);
    if (dimenId <= 0) return 0;
    return res.getDimensionPixelSize(dimenId);
  }

  /**
   * Returns banner width. 0 is returned if size is invalid.
   */
  public static int computeBannerWidth(Context context, AMBannerSize size) {
    final Resources res = context.getResources();
    final int dimenId = widthResource(res, size);
    if (dimenId == -1) return DeviceInfo.getScreenSize(context).x;
    if (dimenId <= 0) return 0;
    return res.getDimensionPixelSize(dimenId);
  }

  @DimenRes
  private static int heightResource(Resources resources, AMBannerSize size) {
    // 0 signals "no resource"; computeBannerHeight turns it into a height of 0.
    if (size == null) return 0;
    switch (size) {
      case LARGE: return R.dimen.banner_large_height;
      case STANDARD: return R.dimen.banner_standard_height;
      case FULL_WIDTH: {
        if (resources.getBoolean(R.bool.isTablet)) return R.dimen.banner_large_height;
        return R.dimen.banner_standard_height;
      }
      default: return 0;
    }
  }

  @DimenRes
  private static int widthResource(Resources resources, AMBannerSize size) {
    // -1 (full width) is kept apart from 0 (invalid) because computeBannerWidth treats them
    // differently.
    if (size == null) return 0;
    switch (size) {
      case LARGE: return R.dimen.banner_large_width;
      case STANDARD: return R.dimen.banner_standard_width;
      case FULL_WIDTH: return -1;
      default: return 0;
    }
  }

  /**
   * Activity, holder id and size must be stored before any request, because loadBanner and
   * addBannerView read them. On a repeat show, any existing view and adapter are restored rather
   * than rebuilt.
   */
  public void show(Activity activity, AMBannerSize size, int holderId) {
    if (ActivityUtils.isInvalid(activity)) {
      Logger.debug("Activity is null or destroyed. Aborting...");
      return;
    }
    this.activity = new WeakReference<>(activity);
    this.holderId = holderId;
    this.size = size;
    // show the banner
    View bannerView = this.bannerView == null ? null : this.bannerView.get();
    if (bannerView != null) bannerView.setVisibility(View.VISIBLE);

    BannerAdapter adapter = this.adapter == null ? null : this.adapter.get();
    if (adapter != null) adapter.onResume();

    // create or start refresh timers
    if (refreshTimer == null) {
      refreshTimer = new RefreshTimer(refreshListener, 20000L, 0L);
    }
    // Called on every show, which also restarts a timer that hide() paused.
    refreshTimer.start();

    // go for an ad request if no auto refresh enabled
    // if yes, it will happen with first timer run
    if (!AMBanner.isIsAutoRefreshEnabled()) {
      loadError = null;
      requestFromServer(activity);
    }
  }

  /**
   * Pauses the adapter, hides the view with GONE and pauses the timer. The view and adapter stay
   * attached so show() can restore them.
   */
  public void hide(Activity act) {
    BannerAdapter adapter = this.adapter == null ? null : this.adapter.get();
    if (adapter != null) adapter.onPause();

    View bannerView = this.bannerView == null ? null : this.bannerView.get();
    if (bannerView != null) bannerView.setVisibility(View.GONE);
    if (refreshTimer != null) refreshTimer.pause();
  }

  /**
   * The previous adapter is destroyed before the new waterfall starts. Its view stays in the
   * layout until addBannerView replaces it.
   */
  @Override protected void startRequest() {
    if (!canLoad()) {
      notifyFailure(new NoFillError());
      return;
    }
    BannerAdapter adapter = this.adapter == null ? null : this.adapter.get();
    if (adapter != null) adapter.destroy();
    loadNextNetwork();
  }

  /**
   * Recursion on a thrown error tries the next network at once; a failure the adapter reports
   * later arrives through onAdFailed, which calls this again. Either path stops when
   * hasNextNetwork() is false.
   */
  private void loadNextNetwork() {
    if (!hasNextNetwork()) {
      notifyFailure(new NoFillError());
      return;
    }
    final AdResponse.MediationNetwork network = nextNetwork();
    try {
      // For a null network this line throws inside the try, so the catch below still moves on.
      Logger.debug(TAG, "Requesting ad from "+network.name);
      loadBanner(network);
    } catch (Throwable throwable) {
      Logger.error(TAG, "Error load banner: " + (network != null ? network.summary() : null) + "\n" + Logger.getStackTrace(throwable));
      loadNextNetwork();
    }
  }

  @Override protected void onLoadFailed(SdkException e) {
    notifyFailure(e);
  }

  /**
   * Callbacks that adapters created in loadBanner use to report back to this ad.
   */
  private AdContext adListener = new AdContext() {
    @Override public void onAdLoaded(BaseAdapter baseAdapter) {
      Logger.debug(TAG, "New banner ad loaded by "+ baseAdapter.getClass().getSimpleName());
      Activity act = activity == null ? null : activity.get();
      // If the activity is gone, the loaded adapter is neither kept nor reported.
      if (ActivityUtils.isInvalid(act)) {
        Logger.error(TAG, "Banner activity is already destroyed - aborting. ");
        return;
      }
      // Only here does the kept adapter change, so hide, show, resume and destroy act on the last
      // adapter that loaded.
      adapter = new WeakReference<>((BannerAdapter) baseAdapter);
      baseAdapter.fireLoadUrl();
      notifyLoaded();
    }

    @Override public void onAdFailed(BaseAdapter baseAdapter, SdkException e) {
      Logger.error(TAG, String.format("New banner ad failed to load by %s", baseAdapter.getClass().getSimpleName()) + "\n" + Logger.getStackTrace(e));
      loadNextNetwork();
    }

    @Override public void onAdShown(final BaseAdapter baseAdapter) {
      // Unless fireImpressionUrl returns true, the listener hears nothing and the view is left as
      // is.
      if (!baseAdapter.fireImpressionUrl()) return; // return if can't fire impression
      Logger.debug(TAG, "Banner ad is shown by "+ baseAdapter.getClass().getSimpleName());
      AMBannerListener listener = (AMBannerListener) AMSDK.getListener(AdType.BANNER);
      if(listener != null) listener.onShowed();

      final View view = bannerView != null ? bannerView.get() : null;
      if (view != null) {
        // The view is hidden now and made visible again in a later UI-thread pass.
        view.setVisibility(View.GONE);
        UiThread.post(new Runnable() {
          @Override public void run() {
            view.setVisibility(View.VISIBLE);
          }
        });
      }
    }

    @Override public void onAdClicked(BaseAdapter baseAdapter) {
      Logger.debug(TAG, "Banner ad clicked by "+ baseAdapter.getClass().getSimpleName());
      baseAdapter.fireClickUrl();
      AMBannerListener listener = (AMBannerListener) AMSDK.getListener(AdType.BANNER);
      if(listener != null) listener.onClicked();
    }

    @Override public void onAdCompleted(BaseAdapter baseAdapter) {
      /* do nothing */
    }

    @Override public void onAdClosed(BaseAdapter baseAdapter) {
      Logger.debug(TAG, "Banner ad is closed by "+ baseAdapter.getClass().getSimpleName());
    }
  };

  /**
   * Order: validate the network, create the adapter, fire the request URL, create the view, place
   * it, then load into it. Exceptions go back to loadNextNetwork, which tries the next network.
   */
  private synchronized void loadBanner(AdResponse.MediationNetwork network) throws Throwable {
    if (network == null) throw new IllegalStateException("Invalid arguments can't find or even create banner ad");
    Logger.error("Requesting banner from " + network.name);
    if (network.adType != AdType.BANNER) {
      throw new IllegalStateException("Wrong ad type, expected " + AdType.BANNER.name());
    }

    final AdNetwork adNetwork = AdNetwork.fromNetworkName(network.name);
    // Networks that map to UNKNOWN pass; a known network must be registered with AMSDK.
    if (!(adNetwork == AdNetwork.UNKNOWN || AMSDK.hasNetworkName(network.name))) {
      throw new RuntimeException("Network is not setup in this run, check publisher panel and restart the app");
    }

    final BaseAdapter baseAdapter = AdFactory.createBannerAdapter(adListener, network, size);
    if (baseAdapter == null || !(baseAdapter instanceof BannerAdapter)) {
      throw new RuntimeException("No adapter found for "+ network.name);
    }

    Activity act = activity == null ? null : activity.get();
    if (act == null) {
      // Returning here ends the waterfall with a failure instead of trying another network.
      notifyFailure(new MissingContextException("Activity/Context is null"));
      return;
    }
    baseAdapter.fireRequestUrl();
    View view = ((BannerAdapter)baseAdapter).createView(act);
    if (view == null) throw new IllegalStateException("Ad network bannerView == null");

    Logger.error("Trying to show banner from " + network.name);
    // The view is placed before load(). An SdkException thrown while placing it skips load() and
    // the next network is tried.
    addBannerView(view, act);
    ((BannerAdapter)baseAdapter).load(act);
  }

  /**
   * Adds {@code view} into appropriate position in container viewGroup and removes
   * existing view, if there's one in already.
   * @param view - new banner view
   * @throws SdkException - if can't find a parent view group
   */
  private synchronized void addBannerView(View view, Activity act) throws SdkException {
    // The old banner is removed first, so at most one banner from this instance is in the layout.
    View oldView = bannerView == null ? null : bannerView.get();
    if (oldView != null) removeFromParent(oldView);
    height = getBannerHeight(act);
    width = getBannerWidth(act);

    ViewGroup targetGroup;
    ViewGroup.LayoutParams targetParams;
    // Zero or less means the SDK container: a FrameLayout with gravity made from the negated id
    // plus horizontal centring. A positive id must name an existing ViewGroup or SdkException is
    // thrown.
    if (holderId <= 0) {
      targetGroup = getContainer(act);
      targetParams = new FrameLayout.LayoutParams(width, height);
      ((FrameLayout.LayoutParams)targetParams).gravity = (-holderId) | Gravity.CENTER_HORIZONTAL;
    } else {
      View holder = act.findViewById(holderId);
      if (holder == null) {
        Logger.debug("Banner view holder with ID "+ holderId+" not found");
        throw new SdkException("Banner view holder with ID "+ holderId+" not found");
      }
      if (!(holder instanceof ViewGroup)) {
        Logger.debug("Banner view holder with ID "+ holderId+" is not of ViewGroup type");
        throw new SdkException("Banner view holder with ID "+ holderId+" is not of ViewGroup type");
      }
      targetGroup = (ViewGroup) holder;
      targetParams = new ViewGroup.LayoutParams(width, height);
    }
    targetGroup.addView(view, targetParams);
    bannerView = new WeakReference<>(view);
  }

  /**
   * A listener implementing OnFailedToLoad gets an AMError now and the pending state is cleared.
   * Otherwise the exception is stored for resume().
   */
  private void notifyFailure(final Exception e) {
    Logger.error(TAG, Logger.getStackTrace(e));
    AdListener listener = AMSDK.getListener(AdType.BANNER);
    if (listener instanceof OnFailedToLoad) {
      loadError = null;
      callbackPending = false;
      final AMError error = toAMError(e);
      ((OnFailedToLoad) listener).onFailed(error);
    } else {
      loadError = e;
      callbackPending = true;
    }
  }

  /**
   * There is no payload to store. resume() replays a load only when an adapter is still held.
   */
  private void notifyLoaded() {
    AdListener listener = AMSDK.getListener(AdType.BANNER);
    if (listener instanceof OnLoadedListener) {
      callbackPending = false;
      ((OnLoadedListener) listener).onLoaded();
    } else callbackPending = true;
  }

  /**
   * The adapter is destroyed before its view is removed and before the references are dropped.
   */
  public void destroy() {
    BannerAdapter adapter = this.adapter == null ? null : this.adapter.get();
    if (adapter != null) adapter.destroy();
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
    View view = bannerView == null ? null : bannerView.get();
    if (view != null) removeFromParent(view);

    this.bannerView = null;
    this.adapter = null;
    this.activity = null;
    Logger.debug(TAG, "Instance destroyed");
  }

  /**
   * Does nothing unless an outcome is pending. A stored error takes priority; a load is replayed
   * only if the adapter reference is still live, since instanceof is false for null.
   */
  public void resume() {
    BannerAdapter adapter = this.adapter == null ? null : this.adapter.get();
    if (!callbackPending) return;

    // resume show of banner or error from where it was left
    if (loadError != null) {
      notifyFailure(loadError);
    } else if (adapter instanceof BaseAdapter) {
      notifyLoaded();
    }
  }

  /* ****************************************************************************** */
  /* MARK: container logic */

  private ViewGroup getContainer(Activity act) {
    if (act == null) return null;
    // The FrameLayout is made and attached only once and then reused for as long as the weak
    // reference holds it.
    ViewGroup container = this.container == null ? null : this.container.get();
    if (container == null) {
      container = new FrameLayout(act);
      ActivityUtils.addContainer(act, container);
      this.container = new WeakReference<>(container);
    }
    return container;
  }

  /**
   * Removes a view from it's parent, if it's a {@code ViewGroup} instance
   * @param view a child view to be removed from parent
   */
  private void removeFromParent(View view) {
    // Views with no parent, or whose parent is not a ViewGroup, are left unchanged.
    if (view == null) return;
    if (!(view.getParent() instanceof ViewGroup)) return;
    ViewGroup parent = (ViewGroup) view.getParent();
    parent.removeView(view);
  }

  /* ****************************************************************************** */
  /* MARK: visibility or usability logic */

  /**
   * Checks if a {@code view} is usable (visible) enough to load an ad. Checks for
   * an overall visibility, not only what user can see within current screen bounds.
   */
  private boolean isVisibleEnough(View view) {
    // A view that is absent or not VISIBLE fails before any geometry is checked.
    if (view == null) return false;
    if (view.getVisibility() != View.VISIBLE) return false;
    // Uses half of the computed banner size as the threshold, e.g. 320x50 gives 160 and 25 px.
    if (!isPartiallyVisible(view, (int) (width * 0.5), (int) (height * 0.5))) return false;
    return true;
  }

  /**
   * Walks up the hierarchy. At each level the view must be at least the threshold in size and lie
   * within its parent's scrolled bounds, with at least the threshold showing. The parent is then
   * checked with the child's offset plus the threshold as its new threshold. Example: x=100,
   * scrollX=0, parent width 360, xThreshold 160; 100 is not above 360-160=200, so the walk goes on
   * with threshold 260 for the parent.
   */
  private boolean isPartiallyVisible(View view, float xThreshold, float yThreshold) {
    if (view.getWidth() < xThreshold) return false;
    if (view.getHeight() < yThreshold) return false;
    if (view.getX() < -xThreshold) return false;
    if (view.getY() < -yThreshold) return false;

    ViewParent parent = view.getParent();
    // A detached view counts as not visible.
    if (parent == null) return false;

    // A parent that is not a View ends the walk with success.
    if (!(parent instanceof View)) {
      // reached an end
      return true;
    }

    final View parentView = (View) parent;
    if (view.getX() - parentView.getScrollX() > parentView.getWidth() - xThreshold) return false;
    if (view.getY() - parentView.getScrollY() > parentView.getHeight() - yThreshold) return false;
    if (view.getX() - parentView.getScrollX() < -xThreshold) return false;
    if (view.getY() - parentView.getScrollY() < -yThreshold) return false;

    return isPartiallyVisible(parentView,
      view.getX() - parentView.getScrollX() + xThreshold,
      view.getY() - parentView.getScrollY() + yThreshold);
  }
}
