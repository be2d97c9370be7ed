package com.braleno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AdType;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import io.presage.Presage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Ogury, StartApp, Tapjoy and Unity Ads formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OguryStartAppTapjoyUnityAdsTest {
    private static final List<String> SHOWN = List.of("loaded", "showed", "closed");
    private static final List<String> REWARDED = List.of("loaded", "showed", "completed", "closed");
    private final List<String> events = new ArrayList<>();
    private AdServer server;

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void oguryServesInterstitialAndRewarded() {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("ogury", "interstitial", "pl")));
        assertEquals("app", Presage.appId);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "ogury"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "ogury"));
    }

    @Test
    public void startAppServesBannerAndInterstitial() {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("startapp", "banner", "pl")));
        assertEquals("app", StartAppSDK.appId);
        assertEquals(false, StartAppSDK.consent);
        Activity activity = TestSdk.activity();
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(7);
        activity.setContentView(holder);
        server.setAdAnswer(AdType.BANNER, TestSdk.answer(TestSdk.network("startapp", "banner", "pl")));
        AMSDK.setListener(AdType.BANNER, new Events());
        AMBanner.show(activity, AMBannerSize.STANDARD, 7);
        TestSdk.waitFor(() -> events.contains("showed"));
        assertEquals(List.of("loaded", "showed"), events);
        events.clear();
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "startapp"));
    }

    @Test
    public void tapjoyServesInterstitial() {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("tapjoy", "interstitial", "pl")));
        assertEquals("key", Tapjoy.sdkKey);
        assertEquals(false, Tapjoy.consent);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "tapjoy"));
    }

    @Test
    public void unityAdsServesRewardedVideo() {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("unityads", "rewarded_video", "pl")));
        assertEquals("app", UnityAds.gameId);
        assertEquals(false, UnityAds.consent);
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "unityads"));
    }

    private List<String> fullScreen(AdType type, String name) {
        events.clear();
        server.setAdAnswer(type, TestSdk.answer(TestSdk.network(name, type.apiName, "pl")));
        AMSDK.setListener(type, new Events());
        AMSDK.loadAd(type, TestSdk.activity());
        TestSdk.waitFor(() -> AMSDK.isReady(type));
        AMSDK.showAd(type, TestSdk.activity());
        TestSdk.waitFor(() -> events.contains("closed"));
        return new ArrayList<>(events);
    }

    private class Events implements AMBannerListener, OnLoadedListener, OnShowedListener, OnClosedListener,
            OnCompletedListener {
        @Override public void onLoaded() { events.add("loaded"); }

        @Override public void onShowed() { events.add("showed"); }

        @Override public void onClicked() { events.add("clicked"); }

        @Override public void onClosed() { events.add("closed"); }

        @Override public void onCompleted(String currency, String amount) { events.add("completed"); }
    }
}
