/*
 * Looks up its adapter from the intent extra, adds the matching fragment to the content view once,
 * then receives the fragment's events as URIs and maps each to an adapter notification; close and
 * error also finish the activity. Back presses go to the fragment first.
 */
package com.braleno.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.fragment.BaseFragment;
import com.braleno.sdk.fragment.InterstitialFragment;
import com.braleno.sdk.fragment.VideoFragment;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.VideoClickTracking;
import com.braleno.sdk.util.AdEvent;

/**
 * The SDK's full-screen activity for a WebInterstitialAdapter's ad: HTML in InterstitialFragment,
 * VAST video in VideoFragment. Turns the fragment's events into the adapter's notify calls.
 */
public class AdActivity extends Activity implements OnFragmentInteractionListener {

    private WebInterstitialAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds the adapter's hash code as put there by show; 0 is the default when the
        // extra is missing.
        adapter = WebInterstitialAdapter.getInstance(getIntent().getIntExtra(WebInterstitialAdapter.TAG, 0));
        // Null when no adapter was registered under that key or it has been collected; the
        // activity then closes without showing anything.
        if (adapter == null) {
            finish();
            return;
        }
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            AdResponse.MediationNetwork network = adapter.getNetwork();
            // Only INTERSTITIAL gets the HTML fragment; every other type gets VideoFragment.
            BaseFragment fragment = network.adType == AdType.INTERSTITIAL
                    ? InterstitialFragment.newInstance(network) : VideoFragment.newInstance(network);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Each branch accepts the interstitial and the video form of the same event, so one
        // handler serves both fragments; a URI matching none is ignored.
        if (is(uri, AdEvent.EVENT_INTERSTITIAL_IMPRESSION, AdEvent.EVENT_VIDEO_IMPRESSION)) {
            adapter.notifyAdShown();
        } else if (is(uri, AdEvent.ACTION_INTERSTITIAL_CLICK, AdEvent.ACTION_VIDEO_CLICK)) {
            adapter.notifyAdClicked();
            // InterstitialFragment opens the tapped link itself; a video opens its click-through.
            VideoClickTracking click = adapter.getVastData() == null ? null : adapter.getVastData().videoData.clickTracking;
            if (click != null && click.clickThroughUrl != null) {
                startActivity(new Intent(this, AMBrowser.class).putExtra(AMBrowser.EXTRA_URL, click.clickThroughUrl));
            }
        } else if (is(uri, AdEvent.EVENT_VIDEO_COMPLETE)) {
            adapter.notifyAdCompleted();
        } else if (is(uri, AdEvent.ACTION_INTERSTITIAL_CLOSE, AdEvent.ACTION_VIDEO_CLOSE)) {
            adapter.notifyAdClosed();
            // The adapter is told of the close before the activity goes away.
            finish();
        }
    }

    private static boolean is(Uri uri, AdEvent... events) {
        for (AdEvent event : events) {
            // Returns true on the first event whose URI equals the given one.
            if (event.getUri().equals(uri)) return true;
        }
        return false;
    }

    @Override
    public void onError(Exception e) {
        // Any display failure reported by the fragment reaches the adapter as a DisplayError, and
        // the ad closes.
        adapter.notifyAdFailed(new DisplayError("Error displaying ad", e));
        finish();
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
        // The fragment may consume the back press; only when it declines, or no fragment is shown,
        // does the default handling run.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
