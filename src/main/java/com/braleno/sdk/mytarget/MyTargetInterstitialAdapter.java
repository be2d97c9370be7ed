/*
 * Adapts a myTarget interstitial to AdapterBase. load creates the InterstitialAd once, reuses it
 * on later loads, and requests an ad. The listener forwards callbacks, but only for that current
 * instance. The loaded flag is cleared at each load and on display and set by onLoad, so each
 * successful load allows exactly one show. show reports a failure instead of displaying when no ad
 * is ready.
 */
package com.braleno.sdk.mytarget;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.CustomParams;

public class MyTargetInterstitialAdapter extends AdapterBase {
	private InterstitialAd ad;
	private boolean loaded = false;

	public MyTargetInterstitialAdapter(AdContext context, AdResponse.MediationNetwork network) {
		super(context, network);
	}

	@Override
	public boolean isReady() {
		// Ready means an instance exists and it has loaded since the last load request or display.
		return ad != null && loaded;
	}

	@Override
	public void load(final Activity activity) {
		// Cleared before requesting, so isReady stays false while a load is in flight.
		loaded = false;
		if (ad == null) {
			// A null or non-numeric placement id throws NumberFormatException here.
			ad = new InterstitialAd(Integer.valueOf(getNetwork().placementId), activity);
			CustomParams customParams = ad.getCustomParams();
			if (customParams != null) {
				customParams.setCustomParam("mediation", "4");
			}
			ad.setListener(listener);
		}
		ad.load();
	}

	@Override
	public void show(Activity activity) {
		if (!isReady()) {
			notifyAdFailed(new SdkException("Ad not available"));
			return;
		}
		ad.show();
	}

	// Callbacks from an ad instance other than the current one are ignored
	private InterstitialAd.InterstitialAdListener listener = new InterstitialAd.InterstitialAdListener() {

		@Override
		public void onLoad(@NonNull InterstitialAd interstitialAd) {
			// After destroy, ad is null, so a late callback fails this identity check and is
			// dropped.
			if (interstitialAd != ad) {
				return;
			}
			loaded = true;
			notifyAdLoaded();
		}

		@Override
		public void onNoAd(@NonNull String s, @NonNull InterstitialAd interstitialAd) {
			if (interstitialAd != ad) {
				return;
			}
			notifyAdFailed(new NoFillError());
		}

		@Override
		public void onClick(@NonNull InterstitialAd interstitialAd) {
			if (interstitialAd != ad) {
				return;
			}
			notifyAdClicked();
		}

		@Override
		public void onDismiss(@NonNull InterstitialAd interstitialAd) {
			if (interstitialAd != ad) {
				return;
			}
			notifyAdClosed();
		}

		@Override
		public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
			if (interstitialAd != ad) {
				return;
			}
			notifyAdCompleted();
		}

		@Override
		public void onDisplay(@NonNull InterstitialAd interstitialAd) {
			if (interstitialAd != ad) {
				return;
			}
			// Cleared on display, so the same ad cannot be shown twice without a new load.
			loaded = false;
			notifyAdShown();
		}
	};

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public synchronized void destroy() {
		super.destroy();
		// Clearing ad makes isReady false and causes any later callbacks to be ignored.
		if (ad != null) {
			ad.destroy();
			ad = null;
		}
		listener = null;
	}
}
