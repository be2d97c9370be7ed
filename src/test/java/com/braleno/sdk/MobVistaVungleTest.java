package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.REWARDED;
import static com.braleno.sdk.TestSdk.fullScreen;
import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.models.AdType;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MvNativeHandler;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** MobVista and Vungle formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MobVistaVungleTest {
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        TestSdk.stop();
    }

    @Test
    public void mobVistaServesNativeBannerAndVideos() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        MobVistaSDK.privateInfo.clear();
        AdServer server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("mobvista", "banner", "nb")));
        assertEquals("app", MobVistaSDK.initConfig.get("appId"));
        assertEquals(0, (int) MobVistaSDK.privateInfo.get("authority_all_info"));
        MvNativeHandler.iconUrl = server.url() + "icon.png";
        assertEquals(List.of("loaded", "showed"), TestSdk.banner(TestSdk.network("mobvista", "banner", "nb")));
        assertEquals(REWARDED, fullScreen(AdType.INTERSTITIAL, "mobvista", "iv"));
        assertEquals(REWARDED, fullScreen(AdType.REWARDED_VIDEO, "mobvista", "rv"));
    }

    @Test
    public void vungleServesFullScreen() {
        TestSdk.start(TestSdk.answer(TestSdk.initNetwork("vungle", "interstitial", "vp")));
        assertEquals("app", Vungle.appId);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.consent);
        TestSdk.waitFor(Vungle::isInitialized);
        assertEquals(REWARDED, fullScreen(AdType.INTERSTITIAL, "vungle", "vp"));
    }
}
