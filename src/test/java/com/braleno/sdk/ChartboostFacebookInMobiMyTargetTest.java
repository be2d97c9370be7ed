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
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;
import com.my.target.common.MyTargetPrivacy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Chartboost, Facebook, InMobi and myTarget formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostFacebookInMobiMyTargetTest {
    private static final List<String> SHOWN = List.of("loaded", "showed", "closed");
    private static final List<String> REWARDED = List.of("loaded", "showed", "completed", "closed");
    private final List<String> events = new ArrayList<>();
    private AdServer server;

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void chartboostServesInterstitialAndRewarded() {
        start("chartboost");
        assertEquals("app", Chartboost.appId);
        assertEquals("key", Chartboost.appSignature);
        assertEquals(true, Chartboost.dataRestricted);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "chartboost"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "chartboost"));
    }

    @Test
    public void facebookServesBannerInterstitialAndRewarded() {
        start("facebook");
        assertEquals(true, AudienceNetworkAds.initialized);
        assertEquals(false, AudienceNetworkAds.consent);
        banner("facebook");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "facebook"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "facebook"));
    }

    @Test
    public void inMobiServesBannerAndInterstitial() {
        start("inmobi");
        assertEquals("app", InMobiSdk.accountId);
        assertEquals(false, InMobiSdk.consent);
        banner("inmobi");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "inmobi"));
    }

    @Test
    public void myTargetServesBannerAndInterstitial() {
        start("mytarget");
        assertEquals(false, MyTargetPrivacy.consent);
        banner("mytarget");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "mytarget"));
    }

    private void start(String name) {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork(name, "interstitial", "123")));
    }

    /** Shows a banner in a holder, then taps the partner's view. */
    private void banner(String name) {
        Activity activity = TestSdk.activity();
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(7);
        activity.setContentView(holder);
        server.setAdAnswer(AdType.BANNER, TestSdk.answer(TestSdk.network(name, "banner", "123")));
        AMSDK.setListener(AdType.BANNER, new Events());
        AMBanner.show(activity, AMBannerSize.STANDARD, 7);
        TestSdk.waitFor(() -> events.contains("showed"));
        holder.getChildAt(0).performClick();
        TestSdk.waitFor(() -> events.contains("clicked"));
        assertEquals(List.of("loaded", "showed", "clicked"), events);
    }

    private List<String> fullScreen(AdType type, String name) {
        events.clear();
        server.setAdAnswer(type, TestSdk.answer(TestSdk.network(name, type.apiName, "123")));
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
