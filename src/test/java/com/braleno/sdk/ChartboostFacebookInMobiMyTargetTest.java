package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.SHOWN;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.braleno.sdk.models.AdType;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AudienceNetworkAds;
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
        assertEquals(true, Chartboost.dataRestricted);
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "chartboost", "123"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "chartboost", "123"));
    }

    @Test
    public void facebookServesBannerInterstitialAndRewarded() {
        start("facebook");
        assertEquals(true, AudienceNetworkAds.initialized);
        assertEquals(false, AudienceNetworkAds.consent);
        banner("facebook");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "facebook", "123"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "facebook", "123"));
    }

    @Test
    public void inMobiServesBannerAndInterstitial() {
        start("inmobi");
        assertEquals("app", InMobiSdk.accountId);
        assertEquals(false, InMobiSdk.consent);
        banner("inmobi");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "inmobi", "123"));
    }

    @Test
    public void myTargetServesBannerAndInterstitial() {
        start("mytarget");
        assertEquals(false, MyTargetPrivacy.consent);
        banner("mytarget");
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "mytarget", "123"));
    }

    private void start(String name) {
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork(name, "interstitial", "123")));
    }

    /** Shows a banner in a holder, then taps the partner's view. */
    private void banner(String name) {
        List<String> events = TestSdk.banner(TestSdk.network(name, "banner", "123"));
        ((ViewGroup) TestSdk.activity().findViewById(7)).getChildAt(0).performClick();
        TestSdk.waitFor(() -> events.contains("clicked"));
        assertEquals(List.of("loaded", "showed", "clicked"), events);
    }
}
