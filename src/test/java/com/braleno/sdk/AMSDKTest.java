/*
 * Each test starts the SDK against a local AdServer with chosen init and ad answers, drives AMSDK
 * through its public calls, and checks both the events an Events recorder collects and the
 * requests the server saw. Requests are told apart by path or, for ad requests, by the ad type in
 * the JSON body; tearDown stops the SDK between tests.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSdk.answer;
import static com.braleno.sdk.TestSdk.initNetwork;
import static com.braleno.sdk.TestSdk.network;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.TestSdk.Events;
import com.braleno.sdk.ads.AdController;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.listeners.OnLoadedRewardListener;
import com.braleno.sdk.models.AdType;
import com.chartboost.sdk.Chartboost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start, consent, interstitial and rewarded flows through AMSDK, and the load rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AMSDKTest {
    private static final AdType INTER = AdType.INTERSTITIAL;

    /** Records the reward amount and currency of the load and completion too. */
    static class RewardRecorder extends Events implements OnLoadedRewardListener {
        /**
         * Records amount before currency, so the reward in these tests reads loaded 5 coins.
         */
        public void onLoaded(String currency, String amount) { events.add("loaded " + amount + " " + currency); }
        @Override public void onCompleted(String currency, String amount) { events.add("completed " + amount + " " + currency); }
    }

    /**
     * Counts requests whose path equals the given one exactly, such as /rq/chartboost.
     */
    static long count(AdServer server, String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    static long adRequests(AdServer server, AdType type) {
        // An ad request is one whose body holds the JSON pair "at" set to the type's apiName;
        // AMBannerTest uses this for banners too.
        return server.requests().stream().filter(r -> r.body.contains("\"at\":\"" + type.apiName + "\"")).count();
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void initSetsUpTheNetworksOfTheInitAnswer() {
        // Chartboost.appId is static and outlives a test, so it is cleared to prove that this init
        // sets it.
        Chartboost.appId = null;
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "interstitial", "pl"),
                initNetwork("unknownnet", "banner", "b")));
        // A network the SDK does not know still counts as named when the init answer lists it,
        // while a name absent from the answer does not.
        assertTrue(AMSDK.hasNetworkName("chartboost") && AMSDK.hasNetworkName("unknownnet"));
        assertFalse(AMSDK.hasNetworkName("vungle"));
        assertEquals("app", Chartboost.appId);
        // The init call is the first request and carries the app key the test SDK starts with.
        assertEquals("/init", server.requests().get(0).path);
        assertTrue(server.requests().get(0).body.contains("\"app_key\":\"test-key\""));
    }

    @Test
    public void consentChoiceIsStoredHandedToPartnersAndSent() {
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "interstitial", "pl")));
        Activity activity = TestSdk.activity();
        // Before any consent choice, the partner is told to restrict data.
        assertEquals(Boolean.TRUE, Chartboost.dataRestricted);
        List<String> heard = new ArrayList<>();
        GdprDialogListener listener = new GdprDialogListener() {
            public void onOptionSelected(boolean accepted) { heard.add("selected " + accepted); }
            public void onCancelled() { heard.add("cancelled"); }
        };
        AMSDK.showGdprDialog(activity, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the choice has taken effect before it is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AMSDK.getGdprConsent(activity));
        assertEquals(Boolean.FALSE, Chartboost.dataRestricted);
        AMSDK.loadAd(INTER, activity);
        TestSdk.waitFor(() -> adRequests(server, INTER) == 1);
        // Index 1 is the ad request, since /init is request 0.
        assertTrue(server.requests().get(1).body.contains("\"gdpr_consent\":true"));

        AMSDK.showGdprDialog(activity, listener);
        ShadowDialog.getLatestDialog().cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Cancelling reports onCancelled rather than a rejection, and the listener heard exactly
        // one event per dialog.
        assertEquals(asList("selected true", "cancelled"), heard);
    }

    @Test
    public void interstitialWalksPastAFailingNetworkAndShows() {
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "interstitial", "pl")));
        // nonet fails first, so the load must move on to chartboost within the same answer.
        server.setAdAnswer(INTER, answer(network("nonet", "interstitial", "x"), network("chartboost", "interstitial", "pl")));
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        AMSDK.loadAd(INTER, TestSdk.activity());
        TestSdk.waitFor(() -> recorder.events.contains("loaded"));
        AMSDK.showAd(INTER, TestSdk.activity());
        // Waits for the tracking requests as well as closed, since they may arrive after the last
        // event; each must then have been sent exactly once.
        TestSdk.waitFor(() -> recorder.events.contains("closed") && count(server, "/imps/chartboost") > 0
                && count(server, "/im/chartboost") > 0 && count(server, "/rq/chartboost") > 0);
        assertEquals(asList("loaded", "showed", "closed"), recorder.events);
        for (String path : asList("/rq/chartboost", "/im/chartboost", "/imps/chartboost")) {
            assertEquals(path, 1, count(server, path));
        }
    }

    @Test
    public void rewardedVideoReportsItsRewardAndPostsTheRewardMessage() {
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "rewarded_video", "pl")));
        server.setAdAnswer(AdType.REWARDED_VIDEO, answer(network("chartboost", "rewarded_video", "pl")));
        // This id must appear in the body of the /s2s request.
        AMSDK.setUserIdentifier("user-1");
        RewardRecorder recorder = new RewardRecorder();
        AMSDK.setListener(AdType.REWARDED_VIDEO, recorder);
        AMSDK.loadAd(AdType.REWARDED_VIDEO, TestSdk.activity());
        TestSdk.waitFor(() -> recorder.events.contains("loaded 5 coins"));
        AMSDK.showAd(AdType.REWARDED_VIDEO, TestSdk.activity());
        TestSdk.waitFor(() -> recorder.events.contains("closed") && count(server, "/s2s") == 1);
        // completed comes between showed and closed and carries the same reward as the load.
        assertEquals(asList("loaded 5 coins", "showed", "completed 5 coins", "closed"), recorder.events);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/s2s") && r.body.contains("\"user_id\":\"user-1\"")));
    }

    @Test
    public void autoLoadRetriesAFailureOnceThenReportsNoFill() {
        // The init answer names no network, and the ad answer's only network, nonet, fails.
        AdServer server = TestSdk.start(answer());
        server.setAdAnswer(INTER, answer(network("nonet", "interstitial", "x")));
        AMSDK.setAutoLoad(true);
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        AMSDK.loadAd(INTER, TestSdk.activity());
        TestSdk.waitFor(() -> !recorder.events.isEmpty());
        assertEquals(asList("failed NO_FILL"), recorder.events);
        // One retry after the failure makes two ad requests, while the listener hears only the
        // final no-fill.
        assertEquals(2, adRequests(server, INTER));
    }

    @Test
    public void autoLoadLoadsTheNextAdWhenOneCloses() {
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "interstitial", "pl")));
        server.setAdAnswer(INTER, answer(network("chartboost", "interstitial", "pl")));
        AMSDK.setAutoLoad(true);
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        AMSDK.loadAd(INTER, TestSdk.activity());
        TestSdk.waitFor(() -> AMSDK.isReady(INTER));
        AMSDK.showAd(INTER, TestSdk.activity());
        TestSdk.waitFor(() -> recorder.events.size() == 4);
        // With auto-load on, closing the first ad starts a second load, hence a second loaded and
        // a second ad request.
        assertEquals(asList("loaded", "showed", "closed", "loaded"), recorder.events);
        assertEquals(2, adRequests(server, INTER));
    }

    @Test
    public void loadsWithinTwoSecondsOfAPendingRequestAreIgnored() {
        TestSdk.start(answer());
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        AMSDK.loadAd(INTER, TestSdk.activity());
        // Issued right after a pending request, so it is ignored and reports no MISSING_CONTEXT.
        AMSDK.loadAd(INTER, null);
        // Waits for the first load's own result.
        TestSdk.waitFor(() -> recorder.events.size() == 1);
        AMSDK.loadAd(INTER, null);
        // With no request pending, a null activity now fails at once with MISSING_CONTEXT, and it
        // is event 1 because the earlier null load added nothing.
        assertEquals("failed MISSING_CONTEXT", recorder.events.get(1));
    }

    @Test
    public void aParkedLoadIsReplayedWhenAListenerIsSet() {
        AdServer server = TestSdk.start(answer(initNetwork("chartboost", "interstitial", "pl")));
        server.setAdAnswer(INTER, answer(network("chartboost", "interstitial", "pl")));
        // No listener is set yet, so the loaded event is parked.
        AMSDK.loadAd(INTER, TestSdk.activity());
        TestSdk.waitFor(() -> AMSDK.isReady(INTER));
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        assertEquals(asList("loaded"), recorder.events);
    }

    @Test
    public void aParkedFailureIsReplayedWhenAListenerIsSet() {
        AdServer server = TestSdk.start(answer());
        server.setAdAnswer(INTER, answer(network("nonet", "interstitial", "x")));
        AMSDK.loadAd(INTER, TestSdk.activity());
        // Reads AMSDK's private static controllers map to get the interstitial controller, whose
        // isLoading tells when the failing load has ended.
        AdController controller = ReflectionHelpers.<Map<AdType, AdController>>getStaticField(AMSDK.class, "controllers").get(INTER);
        TestSdk.waitFor(() -> !controller.isLoading());
        Events recorder = new Events();
        AMSDK.setListener(INTER, recorder);
        // The parked failure reaches the new listener once, with its NO_FILL code.
        assertEquals(asList("failed NO_FILL"), recorder.events);
    }
}
