/*
 * Drives two networks through the SDK and then through their adapters directly. The MobVista test
 * runs with SDK_INT lowered to 27 and tearDown puts 35 back, so the change never leaks into other
 * tests. For the direct checks each test builds adapters by hand: recorder gives them an AdContext
 * that logs callback names instead of reaching the app, and network parses the same JSON the
 * server serves into a MediationNetwork. These cover a reward video closed early, a native banner
 * loaded twice, and two adapters sharing one placement.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.view.ViewGroup;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.mobvista.MobVistaNativeBannerAdapter;
import com.braleno.sdk.mobvista.MobVistaRewardVideoAdapter;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.vungle.VungleAdapter;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MobVista and Vungle formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MobVistaVungleTest {
    @After
    public void tearDown() {
        // Build.VERSION.SDK_INT is static and shared by every test in the JVM, so it is restored
        // after each test whether or not the test changed it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        TestSdk.stop();
    }

    @Test
    public void mobVistaServesNativeBannerAndVideos() throws Exception {
        // Set before start, so everything from init on runs with this value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        // Cleared before start, so the entry asserted below can only have been written by this
        // test's init.
        MobVistaSDK.privateInfo.clear();
        AdServer server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("mobvista", "banner", "nb")));
        assertEquals("app", MobVistaSDK.initConfig.get("appId"));
        assertEquals(0, (int) MobVistaSDK.privateInfo.get("authority_all_info"));
        // Points the native handler's icon at the test server, so the banner's image request stays
        // on loopback.
        MvNativeHandler.iconUrl = server.url() + "icon.png";
        assertEquals(List.of("loaded", "showed"), TestSdk.banner(TestSdk.network("mobvista", "banner", "nb")));
        // An interstitial from this network also reports completed, so it is compared with
        // REWARDED, not SHOWN.
        assertEquals(REWARDED, fullScreen(AdType.INTERSTITIAL, "mobvista", "iv"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "mobvista", "rv"));

        // A reward video closed before its end gives no reward.
        TestSdk.Events recorder = new TestSdk.Events();
        server.setAdAnswer(AdType.REWARDED_VIDEO, TestSdk.answer(TestSdk.network("mobvista", "rewarded_video", "rv")));
        AMSDK.setListener(AdType.REWARDED_VIDEO, recorder);
        AMSDK.loadAd(AdType.REWARDED_VIDEO, TestSdk.activity());
        TestSdk.waitFor(() -> AMSDK.isReady(AdType.REWARDED_VIDEO));
        // Calls the adapter's static rewardListener directly with false as the first argument, the
        // early close this part tests, instead of showing the ad.
        ReflectionHelpers.<RewardVideoListener>getStaticField(MobVistaRewardVideoAdapter.class, "rewardListener")
                .onAdClose(false, null, 0);
        TestSdk.waitFor(() -> recorder.events.contains("closed"));
        // No completed between loaded and closed means the early close gave no reward; showed is
        // absent because showAd is never called here.
        assertEquals(List.of("loaded", "closed"), recorder.events);

        // A second ad in the same native banner replaces the first one's content.
        List<String> calls = new ArrayList<>();
        // Built outside AMSDK, so its callbacks land in calls rather than reaching the app's
        // listener.
        MobVistaNativeBannerAdapter nativeBanner = new MobVistaNativeBannerAdapter(recorder(calls),
                network("mobvista", "banner", "nb"), AMBannerSize.STANDARD);
        ViewGroup view = (ViewGroup) nativeBanner.createView(TestSdk.activity());
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // Two loads in a row on one adapter; the wait below counts two onAdLoaded so both must
        // finish before the child count is read.
        nativeBanner.load(TestSdk.activity());
        nativeBanner.load(TestSdk.activity());
        TestSdk.waitFor(() -> Collections.frequency(calls, "onAdLoaded") == 2);
        // One child after two loads shows the second ad replaced the first one's content rather
        // than adding beside it.
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void vungleServesFullScreen() throws Exception {
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("vungle", "interstitial", "vp")));
        assertEquals("app", Vungle.appId);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.consent);
        TestSdk.waitFor(Vungle::isInitialized);
        assertEquals(REWARDED, fullScreen(AdType.INTERSTITIAL, "vungle", "vp"));

        // Destroying an older adapter of a placement leaves a newer one's callbacks in place.
        List<String> calls = new ArrayList<>();
        // Two adapters share placement vp and both load before the older is destroyed.
        VungleAdapter older = new VungleAdapter(recorder(calls), network("vungle", "interstitial", "vp"));
        VungleAdapter newer = new VungleAdapter(recorder(calls), network("vungle", "interstitial", "vp"));
        older.load(TestSdk.activity());
        newer.load(TestSdk.activity());
        older.destroy();
        // If destroying the older adapter removed the placement's callbacks, the newer one's
        // onAdLoaded would never arrive and waitFor would fail after about 5 s.
        TestSdk.waitFor(() -> calls.contains("onAdLoaded"));
    }

    private static AdResponse.MediationNetwork network(String name, String adType, String placement) throws Exception {
        // Parses the same entry TestSdk.network serves, so a hand-built adapter sees what the SDK
        // would give it; start must have run since network reads the server url.
        return new AdResponse.MediationNetwork(new JSONObject(TestSdk.network(name, adType, placement)));
    }

    /** An AdContext that records the name of each call, for an adapter driven directly. */
    private static AdContext recorder(List<String> calls) {
        // A dynamic proxy on AdContext: any call appends its method name and returns null, so only
        // methods that return void or an object can be called on it without a NullPointerException
        // from unboxing.
        return (AdContext) Proxy.newProxyInstance(AdContext.class.getClassLoader(), new Class<?>[] {AdContext.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }
}
