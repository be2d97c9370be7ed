/*
 * Wraps a myTarget banner view behind the mediation BannerAdapter interface. createView builds and
 * configures the view on demand and keeps only a weak reference to it. load, onPause, onResume and
 * destroy look the view up through that reference, so load must come after createView. Once the
 * view has been collected, they do nothing, except load, which reports a failure. The listener
 * turns myTarget callbacks into loaded, shown, failed and clicked notifications.
 */
package com.braleno.sdk.mytarget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;

import java.lang.ref.WeakReference;

public class MyTargetBannerAdapter extends BannerAdapter {

	public MyTargetBannerAdapter(AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
		super(context, network, size);
	}

	/**
	 * Because the reference is weak, the adapter does not keep the view alive. Once it is
	 * collected, lookups return null and the next createView builds a new one.
	 */
	private WeakReference<MyTargetView> viewRef;

	@Override
	public View createView(Activity activity) {
		// Returns the existing view when it is still reachable, so repeated calls do not
		// re-initialise it.
		MyTargetView ad = viewRef == null ? null : viewRef.get();
		if (ad == null) {
			ad = new MyTargetView(activity);
			CustomParams customParams = ad.getCustomParams();
			if (customParams != null) {
				customParams.setCustomParam("mediation", "4");
			}
			// A null or non-numeric placement id throws NumberFormatException here.
			ad.init(Integer.valueOf(getNetwork().placementId), false);
			ad.setListener(listener);
			viewRef = new WeakReference<>(ad);
		}
		return ad;
	}

	@Override
	public void load(Activity activity) {
		// Reached before createView, or after the view was collected, this reports an SdkException
		// instead of loading.
		MyTargetView ad = viewRef == null ? null : viewRef.get();
		if (ad == null) {
			notifyAdFailed(new SdkException("Ad not available"));
			return;
		}
		ad.load();
	}

	@Override
	public void onPause() {
		MyTargetView ad = viewRef == null ? null : viewRef.get();
		if (ad == null) {
			return;
		}
		ad.pause();
	}

	@Override
	public void onResume() {
		MyTargetView ad = viewRef == null ? null : viewRef.get();
		if (ad == null) {
			return;
		}
		ad.resume();
	}

	private MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
		@Override
		public void onLoad(@NonNull MyTargetView myTargetView) {
			// On load, the banner is started straight away and reported loaded and then shown, in
			// that order.
			notifyAdLoaded();
			myTargetView.start();
			notifyAdShown();
		}

		@Override
		public void onNoAd(@NonNull String s, @NonNull MyTargetView myTargetView) {
			notifyAdFailed(new NoFillError());
		}

		@Override
		public void onClick(@NonNull MyTargetView myTargetView) {
			notifyAdClicked();
		}
	};

	@Override
	public synchronized void destroy() {
		super.destroy();
		// The parent teardown runs first, then the listener field is cleared and the view, if
		// still reachable, is destroyed.
		listener = null;
		MyTargetView ad = viewRef == null ? null : viewRef.get();
		if (ad != null) {
			ad.destroy();
		}
	}
}
