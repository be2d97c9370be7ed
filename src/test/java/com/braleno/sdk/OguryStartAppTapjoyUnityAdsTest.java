/*
 * Starts the SDK with one network per test, checks the id or key that partner got at init, then
 * loads and shows each format it supports and compares the app's callbacks with SHOWN or REWARDED.
 * There is no @Before: each test calls TestSdk.start with its own init answer, and tearDown stops
 * the server so the next start gets a fresh one.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.SHOWN;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;

import com.braleno.sdk.models.AdType;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import io.presage.Presage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Ogury, StartApp, Tapjoy and Unity Ads formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OguryStartAppTapjoyUnityAdsTest {
    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void oguryServesInterstitialAndRewarded() {
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("ogury", "interstitial", "pl")));
        assertEquals("app", Presage.appId);
        // An interstitial hears no completed, so it matches SHOWN; the rewarded format adds
        // completed before closed.
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "ogury", "pl"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "ogury", "pl"));
    }

    @Test
    public void startAppServesBannerAndInterstitial() {
        // The init entry lists banner, yet the interstitial below is served too, since fullScreen
        // sets its own ad answer.
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("startapp", "banner", "pl")));
        assertEquals("app", StartAppSDK.appId);
        assertEquals(false, StartAppSDK.consent);
        assertEquals(List.of("loaded", "showed"), TestSdk.banner(TestSdk.network("startapp", "banner", "pl")));
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "startapp", "pl"));
    }

    @Test
    public void tapjoyServesInterstitial() {
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("tapjoy", "interstitial", "pl")));
        // key comes from the init entry's key field, as app and gameId values come from e_app_id.
        assertEquals("key", Tapjoy.sdkKey);
        assertEquals(false, Tapjoy.consent);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "tapjoy", "pl"));
    }

    @Test
    public void unityAdsServesRewardedVideo() {
        // The init entry lists rewarded_video, the only format this test drives.
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("unityads", "rewarded_video", "pl")));
        assertEquals("app", UnityAds.gameId);
        assertEquals(false, UnityAds.consent);
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "unityads", "pl"));
    }
}
