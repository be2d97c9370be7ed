package com.braleno.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;
import android.widget.FrameLayout;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdType;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MvNativeHandler;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** MobVista and Vungle formats as an app drives them, over their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MobVistaVungleTest {
    private static final List<String> ALL = List.of("loaded", "showed", "completed", "closed");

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

        Activity activity = TestSdk.activity();
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(7);
        activity.setContentView(holder);
        MvNativeHandler.iconUrl = server.url() + "icon.png";
        server.setAdAnswer(AdType.BANNER, TestSdk.answer(TestSdk.network("mobvista", "banner", "nb")));
        List<String> events = listen(AdType.BANNER);
        AMBanner.show(activity, AMBannerSize.STANDARD, 7);
        TestSdk.waitFor(() -> events.contains("showed"));
        assertEquals(List.of("loaded", "showed"), events);

        assertEquals(ALL, fullScreen(server, AdType.INTERSTITIAL, "mobvista", "iv"));
        assertEquals(ALL, fullScreen(server, AdType.REWARDED_VIDEO, "mobvista", "rv"));
    }

    @Test
    public void vungleServesFullScreen() {
        AdServer server = TestSdk.start(TestSdk.answer(TestSdk.initNetwork("vungle", "interstitial", "vp")));
        assertEquals("app", Vungle.appId);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.consent);
        TestSdk.waitFor(Vungle::isInitialized);
        assertEquals(ALL, fullScreen(server, AdType.INTERSTITIAL, "vungle", "vp"));
    }

    private static List<String> fullScreen(AdServer server, AdType type, String name, String placement) {
        server.setAdAnswer(type, TestSdk.answer(TestSdk.network(name, type.apiName, placement)));
        List<String> events = listen(type);
        AMSDK.loadAd(type, TestSdk.activity());
        TestSdk.waitFor(() -> AMSDK.isReady(type));
        AMSDK.showAd(type, TestSdk.activity());
        TestSdk.waitFor(() -> events.contains("closed"));
        return events;
    }

    private static List<String> listen(AdType type) {
        List<String> events = new ArrayList<>();
        AMSDK.setListener(type, new Events(events));
        return events;
    }

    private static class Events implements AMBannerListener, OnLoadedListener, OnFailedToLoad,
            OnShowedListener, OnClosedListener, OnCompletedListener {
        final List<String> seen;

        Events(List<String> seen) {
            this.seen = seen;
        }

        @Override public void onLoaded() { seen.add("loaded"); }

        @Override public void onFailed(AMError error) { seen.add("failed " + error); }

        @Override public void onShowed() { seen.add("showed"); }

        @Override public void onClicked() { seen.add("clicked"); }

        @Override public void onClosed() { seen.add("closed"); }

        @Override public void onCompleted(String currency, String amount) { seen.add("completed"); }
    }
}
