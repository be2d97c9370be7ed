/*
 * Checks, under Robolectric, that one init answer listing three networks makes the SDK start each
 * partner with the app id or key from that answer and with consent off. It then checks that each
 * format loads, shows and reports the expected callbacks to the app. setUp runs TestSdk.start
 * before every test and tearDown stops the server and banner, so each test begins from a fresh
 * init. The consent test drives the SDK's dialog and checks that one accepted choice reaches all
 * three partners.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.SHOWN;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.TestSdk.Events;
import com.braleno.sdk.models.AdType;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** AdColony, AdMob and AppLovin: setup, consent and each format as an app drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyAdMobAppLovinTest {
    @Before
    public void setUp() {
        // initNetwork gives every entry e_app_id "app" and key "key", which is where the values
        // asserted below come from.
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("adcolony", "interstitial", "pl"),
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
        // fullScreen sets a fresh ad answer of the requested format, so rewarded is served even
        // though the init entry lists only interstitial.
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "adcolony", "pl"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "adcolony", "pl"));
    }

    @Test
    public void adMobServesBannerInterstitialAndRewarded() {
        assertEquals("app", MobileAds.appId);
        assertEquals(false, MobileAds.consent);
        // No click is made here, so the banner's list stops after loaded and showed.
        assertEquals(List.of("loaded", "showed"), TestSdk.banner(TestSdk.network("admob", "banner", "pl")));
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "admob", "pl"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "admob", "pl"));
    }

    @Test
    public void appLovinServesBannerInterstitialAndRewarded() {
        assertEquals("key", AppLovinSdk.sdkKey);
        assertEquals(false, AppLovinSdk.consent);
        assertEquals(List.of("loaded", "showed"), TestSdk.banner(TestSdk.network("applovin", "banner", "pl")));
        assertEquals(SHOWN, fullScreen(AdType.INTERSTITIAL, "applovin", "pl"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "applovin", "pl"));
    }

    @Test
    public void consentChoiceReachesEachPartner() {
        Events consent = new Events();
        AMSDK.showGdprDialog(TestSdk.activity(), consent);
        // Tapping the positive button of the newest dialog is the accept choice; the SDK reports
        // it through onOptionSelected, which Events records as consent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSdk.waitFor(() -> consent.events.contains("consent"));
        // All three partners were asserted false after init, so three trues show that the single
        // choice changed each of them.
        assertEquals(List.of(true, true, true), List.of(AdColony.consent, MobileAds.consent, AppLovinSdk.consent));
    }
}
