/*
 * Drives the SDK through one chain of ads. onCreate sets the server address and user, starts the
 * SDK, registers one listener per ad type and loads an interstitial. Each listener prints the
 * SDK's events and also starts the next step: a load leads to a show, the interstitial's close
 * loads the rewarded video, and the rewarded video's close shows a banner. Everything after the
 * first load runs from callbacks, so the order comes from the listeners, not from onCreate.
 */
package com.braleno.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import com.braleno.sdk.AMBanner;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnLoadedRewardListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdType;

/**
 * The example app: starts the SDK with its app key, prints what the SDK reports, loads and shows
 * an interstitial and a rewarded video, and shows a banner at the bottom of the screen.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra with the ad server's base address. ExampleRun fills it, and onCreate hands it
     * to AMSDK before init, because init builds its request URL from it at the moment it is
     * called.
     */
    public static final String EXTRA_SERVER_URL = "server_url";

    /**
     * Joins the callback interfaces of one ad type, so a single anonymous object can answer every
     * callback that type sends.
     */
    interface FullscreenListener extends OnLoadedListener, OnFailedToLoad, OnShowedListener, OnClosedListener {
    }

    interface RewardListener extends OnLoadedRewardListener, OnFailedToLoad, OnShowedListener,
            OnCompletedListener, OnClosedListener {
    }

    interface BannerListener extends AMBannerListener, OnLoadedListener, OnFailedToLoad {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMSDK.setServerUrl(getIntent().getStringExtra(EXTRA_SERVER_URL));
        AMSDK.setUserIdentifier("example-user");
        AMSDK.init(this, "example-app-key");

        AMSDK.setListener(AdType.INTERSTITIAL, new FullscreenListener() {
            @Override public void onLoaded() {
                print("interstitial loaded");
                AMSDK.showAd(AdType.INTERSTITIAL, ExampleActivity.this);
            }
            @Override public void onFailed(AMError error) { print("interstitial failed: " + error); }
            @Override public void onShowed() { print("interstitial showed"); }
            @Override public void onClosed() {
                print("interstitial closed");
                // The rewarded video loads only after the interstitial has closed, so the two
                // full-screen ads never overlap.
                AMSDK.loadAd(AdType.REWARDED_VIDEO, ExampleActivity.this);
            }
        });
        AMSDK.setListener(AdType.REWARDED_VIDEO, new RewardListener() {
            @Override public void onLoaded(String currency, String amount) {
                print("rewarded video loaded: " + amount + " " + currency);
                AMSDK.showAd(AdType.REWARDED_VIDEO, ExampleActivity.this);
            }
            @Override public void onFailed(AMError error) { print("rewarded video failed: " + error); }
            @Override public void onShowed() { print("rewarded video showed"); }
            @Override public void onCompleted(String currency, String amount) {
                print("rewarded video reward: " + amount + " " + currency);
            }
            @Override public void onClosed() {
                print("rewarded video closed");
                // The negative third argument selects the SDK's own container at the bottom
                // instead of a view id, as AMBanner.show describes.
                AMBanner.show(ExampleActivity.this, AMBannerSize.STANDARD, -Gravity.BOTTOM);
            }
        });
        AMSDK.setListener(AdType.BANNER, new BannerListener() {
            @Override public void onLoaded() { print("banner loaded"); }
            @Override public void onFailed(AMError error) { print("banner failed: " + error); }
            @Override public void onShowed() { print("banner showed"); }
            @Override public void onClicked() { print("banner clicked"); }
        });
        // All three listeners are registered above before this first load, so its outcome always
        // finds a listener.
        AMSDK.loadAd(AdType.INTERSTITIAL, this);
    }

    static void print(String line) {
        // Each line gets a fixed prefix, so the example's output can be picked out of the test
        // log.
        System.out.println("[example] " + line);
    }
}
