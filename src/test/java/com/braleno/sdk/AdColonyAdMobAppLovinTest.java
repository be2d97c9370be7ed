package com.braleno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.adserver.AdServer;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AdType;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** AdColony, AdMob and AppLovin: setup, consent and each format as an app drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyAdMobAppLovinTest {
    private static final List<String> SHOWN = List.of("loaded", "showed", "closed");
    private static final List<String> REWARDED = List.of("loaded", "showed", "completed", "closed");
    private final List<String> events = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() {
        server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("adcolony", "interstitial", "pl"),
                TestSdk.initNetwork("admob", "banner", "pl"), TestSdk.initNetwork("applovin", "banner", "pl")));
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void adColonyServesFullScreen() {
        assertEquals("app", AdColony.appId);
        assertEquals(false, AdColony.consent);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "adcolony"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "adcolony"));
    }

    @Test
    public void adMobServesBannerInterstitialAndRewarded() {
        assertEquals("app", MobileAds.appId);
        assertEquals(false, MobileAds.consent);
        assertEquals(List.of("loaded", "showed"), banner("admob"));
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "admob"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "admob"));
    }

    @Test
    public void appLovinServesBannerInterstitialAndRewarded() {
        assertEquals("key", AppLovinSdk.sdkKey);
        assertEquals(false, AppLovinSdk.consent);
        assertEquals(List.of("loaded", "showed"), banner("applovin"));
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "applovin"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "applovin"));
    }

    @Test
    public void consentChoiceReachesEachPartner() {
        AMSDK.showGdprDialog(TestSdk.activity(), new Events());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSdk.waitFor(() -> events.contains("consent"));
        assertEquals(List.of(true, true, true), List.of(AdColony.consent, MobileAds.consent, AppLovinSdk.consent));
    }

    private List<String> banner(String name) {
        Activity activity = TestSdk.activity();
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(7);
        activity.setContentView(holder);
        server.setAdAnswer(AdType.BANNER, TestSdk.answer(TestSdk.network(name, "banner", "pl")));
        AMSDK.setListener(AdType.BANNER, new Events());
        AMBanner.show(activity, AMBannerSize.STANDARD, 7);
        TestSdk.waitFor(() -> events.contains("showed"));
        return new ArrayList<>(events);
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
            OnCompletedListener, GdprDialogListener {
        @Override public void onLoaded() { events.add("loaded"); }

        @Override public void onShowed() { events.add("showed"); }

        @Override public void onClicked() { events.add("clicked"); }

        @Override public void onClosed() { events.add("closed"); }

        @Override public void onCompleted(String currency, String amount) { events.add("completed"); }

        @Override public void onOptionSelected(boolean accepted) { events.add("consent"); }

        @Override public void onCancelled() { events.add("cancelled"); }
    }
}
