/*
 * Starts the SDK with one network at a time, checks what that partner received at init, then
 * drives its banner and full-screen formats and checks the callbacks the app hears. The private
 * start builds a one-entry init answer with placement 123 and returns the server, so a test can
 * swap later ad answers. The private banner shows a banner in holder 7, clicks the partner's view
 * and expects a click callback. There is no @Before, so each test must call start before touching
 * the SDK; tearDown stops the server after each test.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.SHOWN;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.models.AdType;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.my.target.common.MyTargetPrivacy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Chartboost, Facebook, InMobi and myTarget formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostFacebookInMobiMyTargetTest {
    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void chartboostServesInterstitialAndRewarded() {
        start("chartboost");
        assertEquals("app", Chartboost.appId);
        assertEquals("key", Chartboost.appSignature);
        // For this partner the no-consent state is asserted as dataRestricted true rather than as
        // a consent flag of false.
        assertEquals(true, Chartboost.dataRestricted);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "chartboost", "123"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "chartboost", "123"));
    }

    @Test
    public void facebookServesBannerInterstitialAndRewarded() {
        AdServer server = start("facebook");
        assertEquals(true, AudienceNetworkAds.initialized);
        assertEquals(false, AudienceNetworkAds.consent);
        banner("facebook");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "facebook", "123"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "facebook", "123"));
        // Facebook has no video adapter: the entry is skipped, not served by another network.
        server.setAdAnswer(AdType.VIDEO, TestSdk.answer(TestSdk.network("facebook", "video", "123")));
        TestSdk.Events recorder = new TestSdk.Events();
        AMSDK.setListener(AdType.VIDEO, recorder);
        AMSDK.loadAd(AdType.VIDEO, TestSdk.activity());
        // Waits for any callback, not a specific one, so the assertion below checks that the first
        // thing the app heard was the failure and nothing else.
        TestSdk.waitFor(() -> !recorder.events.isEmpty());
        // A single NO_FILL failure: no loaded follows, so no other network answered in place of
        // the skipped entry.
        assertEquals(List.of("failed NO_FILL"), recorder.events);
    }

    @Test
    public void inMobiServesBannerAndInterstitial() {
        start("inmobi");
        assertEquals("app", InMobiSdk.accountId);
        assertEquals(false, InMobiSdk.consent);
        banner("inmobi");
        // The partner's banner view is the first child of holder 7, which TestSdk.banner made the
        // content view.
        InMobiBanner banner = (InMobiBanner) ((ViewGroup) TestSdk.activity().findViewById(7)).getChildAt(0);
        // Hiding must pause this same view, and showing again with the same holder id must resume
        // it, since the reference taken above is the one checked.
        AMBanner.hide(TestSdk.activity());
        assertTrue(banner.paused);
        AMBanner.show(TestSdk.activity(), AMBannerSize.STANDARD, 7);
        assertFalse(banner.paused);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "inmobi", "123"));
    }

    @Test
    public void myTargetServesBannerAndInterstitial() {
        start("mytarget");
        assertEquals(false, MyTargetPrivacy.consent);
        banner("mytarget");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "mytarget", "123"));
    }

    private AdServer start(String name) {
        // The interstitial format and placement 123 only shape the init answer; each test passes
        // its own formats through fullScreen and banner.
        return TestSdk.start(TestSdk.answer(TestSdk.initNetwork(name, "interstitial", "123")));
    }

    /** Shows a banner in a holder, then taps the partner's view. */
    private void banner(String name) {
        List<String> events = TestSdk.banner(TestSdk.network(name, "banner", "123"));
        ((ViewGroup) TestSdk.activity().findViewById(7)).getChildAt(0).performClick();
        // The click callback can arrive in a later posted task, so waitFor runs the looper until
        // it does; the list must then hold exactly three callbacks in this order.
        TestSdk.waitFor(() -> events.contains("clicked"));
        assertEquals(List.of("loaded", "showed", "clicked"), events);
    }
}
