/*
 * Each test starts the SDK against a local AdServer whose init and banner answers name one
 * facebook banner network, waits on view or request state with TestSdk.waitFor, and moves time
 * forward by idling the Robolectric main looper; tearDown stops the SDK so the next test starts
 * fresh.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.answer;
import static com.braleno.sdk.TestSdk.initNetwork;
import static com.braleno.sdk.TestSdk.network;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.models.AdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** Banners through AMBanner: placement, size, refresh and the parked load. */
@RunWith(RobolectricTestRunner.class)
public class AMBannerTest {
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSdk.start(answer(initNetwork("facebook", "banner", "pl")));
        server.setAdAnswer(AdType.BANNER, answer(network("facebook", "banner", "pl")));
        activity = TestSdk.activity();
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void bannerLandsInItsHolderAtItsSizeAndRefreshesOnTheTimer() {
        FrameLayout holder = new FrameLayout(activity);
        // The same id is passed to show, so the banner is added as this holder's only child.
        holder.setId(4242);
        activity.setContentView(holder);
        AMBanner.show(activity, AMBannerSize.STANDARD, 4242);
        TestSdk.waitFor(() -> holder.getChildCount() == 1);
        ViewGroup.LayoutParams params = holder.getChildAt(0).getLayoutParams();
        // Width comes from the SDK's own width computation, height from the standard banner
        // dimension.
        assertEquals(BannerAd.computeBannerWidth(activity, AMBannerSize.STANDARD), params.width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_standard_height), params.height);

        // Moves the main looper's clock forward 20 seconds so the refresh fires; a second banner
        // request shows it reached the server.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSdk.waitFor(() -> AMSDKTest.adRequests(server, AdType.BANNER) == 2);
    }

    @Test
    public void aNegativeHolderIdIsAGravityInTheSdksContainer() {
        // A negative id is read as a negated gravity, here Gravity.BOTTOM, which places the banner
        // in a container the SDK adds to the content view.
        AMBanner.show(activity, AMBannerSize.STANDARD, -Gravity.BOTTOM);
        View banner = waitForBannerInContainer();
        // The SDK adds CENTER_HORIZONTAL to the gravity it was given.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    private View waitForBannerInContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Waits until the SDK's container is the content view's only child and holds the banner as
        // its only child.
        TestSdk.waitFor(() -> content.getChildCount() == 1 && ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aParkedBannerLoadIsReplayedWhenAListenerIsSet() {
        AMBanner.show(activity, AMBannerSize.STANDARD, -Gravity.TOP);
        waitForBannerInContainer();
        // Runs pending main-thread work so the load ends before any listener exists and its event
        // is parked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TestSdk.Events recorder = new TestSdk.Events();
        AMSDK.setListener(AdType.BANNER, recorder);
        // The parked load is replayed once, right inside setListener.
        assertEquals(asList("loaded"), recorder.events);
    }
}
