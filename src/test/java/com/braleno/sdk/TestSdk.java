/*
 * Helpers shared by the SDK tests. start resets the SDK's static state, starts a fresh AdServer
 * and waits until init has answered; network, initNetwork and answer build the JSON the server
 * replies with; fullScreen and banner load and show ads as an app does; Events records what the
 * app hears. The other helpers read the static server and activity that start sets, so start must
 * run before them and stop after each test. All waiting goes through waitFor, which idles the main
 * looper, because under Robolectric work posted to the main thread runs only when the looper is
 * idled.
 */
package com.braleno.sdk;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.listeners.OnClickedListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdType;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK against a fresh AdServer stand-in for a test, builds the server's JSON and drives ads
 * as an app does.
 */
public class TestSdk {
    /**
     * Sent as app_key in every answer and passed to AMSDK.init, so answers always carry the key
     * the SDK was started with.
     */
    public static final String APP_KEY = "test-key";
    /** What the app hears from a full-screen ad, without and with a reward. */
    public static final List<String> SHOWN = List.of("loaded", "showed", "closed");
    public static final List<String> REWARDED = List.of("loaded", "showed", "completed", "closed");
    private static AdServer server;
    private static Activity activity;

    /** Resets the SDK's static state, starts a server answering init with initJson and inits. */
    public static AdServer start(String initJson) {
        // AMSDK and AMBanner keep static state across tests in one JVM, so every part a test may
        // have changed is reset here before init.
        AMBanner.destroy();
        AMBanner.setIsAutoRefreshEnabled(true);
        // The listeners and controllers maps and the networkNames set are emptied in place through
        // reflection.
        for (String field : new String[] {"listeners", "controllers"}) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(AMSDK.class, field).clear();
        }
        ReflectionHelpers.<Set<?>>getStaticField(AMSDK.class, "networkNames").clear();
        // Back to null so the wait at the end of start passes only once this init has answered,
        // not an earlier one.
        ReflectionHelpers.setStaticField(AMSDK.class, "initResponse", null);
        AMSDK.setAutoLoad(false);
        AMSDK.setTestMode(false);
        AMSDK.setUserIdentifier(null);
        // A new server per start, so answers set by one test never reach the next.
        server = new AdServer().start();
        server.setInitAnswer(initJson);
        // The server url is set before init, which sends the request the init answer replies to.
        AMSDK.setServerUrl(server.url());
        // setup runs the activity through create, start and resume, so it can host views and
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMSDK.init(activity, APP_KEY);
        waitFor(() -> ReflectionHelpers.getStaticField(AMSDK.class, "initResponse") != null);
        return server;
    }

    public static Activity activity() {
        return activity;
    }

    /** Runs the main looper's posted work until condition holds; fails after about 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 5_000_000_000 ns is 5 s; nanoTime is monotonic, so a clock change cannot stretch or cut
        // the wait.
        long end = System.nanoTime() + 5_000_000_000L;
        while (System.nanoTime() < end) {
            // Each pass runs all tasks posted to the main looper, then tests the condition; the
            // sleep gives background threads time to post their results.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the condition holds or the
                // time runs out.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the condition never held, so a stuck test fails after about 5 s
        // instead of hanging.
        fail("Condition not met within 5 s");
    }

    /** One ad-answer network entry (int_type "sdk"); its tracking URLs point at the server. */
    public static String network(String name, String adType, String placement) {
        // Needs start first, as server is null otherwise. The rq, im, cl and imps tracking URLs
        // and the s2s reward URL all point back at this server with the network name in the path;
        // the body is fixed HTML and the size 320 by 50.
        String url = server.url();
        return "{\"n_name\":\"" + name + "\",\"int_type\":\"sdk\",\"p\":1,\"ad_type\":\"" + adType
                + "\",\"ad_w\":320,\"ad_h\":50,\"p_id\":\"" + placement + "\",\"v_curr\":\"coins\","
                + "\"r_amount\":\"5\",\"r_s2s_url\":\"" + url + "s2s\",\"response\":{\"r_type\":\"html\","
                + "\"r_body\":\"<html><body>ad</body></html>\",\"rq_url\":\"" + url + "rq/" + name
                + "\",\"im_url\":\"" + url + "im/" + name + "\",\"cl_url\":\"" + url + "cl/" + name
                + "\",\"imps_url\":\"" + url + "imps/" + name + "\"}}";
    }

    /** One init-answer network entry with a single format. */
    public static String initNetwork(String name, String adType, String placement) {
        // Every init entry carries e_app_id "app" and key "key", the values the partner tests
        // assert; ad_w and ad_h are 0.
        return "{\"n_name\":\"" + name + "\",\"e_app_id\":\"app\",\"key\":\"key\",\"int_type\":\"sdk\","
                + "\"format\":[{\"ad_type\":\"" + adType + "\",\"p_id\":\"" + placement + "\",\"ad_w\":0,\"ad_h\":0}]}";
    }

    /** An answer (init or ad) holding the given network entries. */
    public static String answer(String... networks) {
        // With no networks the array is empty: answer() gives {"app_key":"test-key","network":[]}.
        return "{\"app_key\":\"" + APP_KEY + "\",\"network\":[" + String.join(",", networks) + "]}";
    }

    /** Loads and shows a full-screen ad of one ad-answer network entry, reporting to recorder. */
    public static void loadAndShow(AdType type, String network, Events recorder) {
        // The ad answer is set for this type before loading, so the load that follows receives it.
        server.setAdAnswer(type, answer(network));
        AMSDK.setListener(type, recorder);
        AMSDK.loadAd(type, activity);
        // showAd runs only after isReady, so the show always follows a finished load.
        waitFor(() -> AMSDK.isReady(type));
        AMSDK.showAd(type, activity);
    }

    /** Loads and shows a full-screen ad of an sdk network; returns what the app heard once it closed. */
    public static List<String> fullScreen(AdType type, String name, String placement) {
        Events recorder = new Events();
        // type.apiName supplies the entry's ad_type, so the entry always matches the format being
        // loaded.
        loadAndShow(type, network(name, type.apiName, placement), recorder);
        // closed is the last callback of a full-screen ad, so the list returned holds the whole
        // sequence, such as SHOWN or REWARDED.
        waitFor(() -> recorder.events.contains("closed"));
        return recorder.events;
    }

    /** Shows a banner of one ad-answer network entry in a new holder (id 7), reporting to recorder. */
    public static FrameLayout banner(String network, Events recorder) {
        // Each call makes a new holder with id 7 the content view, replacing the last one; tests
        // find the partner's view as its first child.
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(7);
        activity.setContentView(holder);
        server.setAdAnswer(AdType.BANNER, answer(network));
        AMSDK.setListener(AdType.BANNER, recorder);
        // show is given the holder's id, not the view, so the holder must already be the
        // activity's content.
        AMBanner.show(activity, AMBannerSize.STANDARD, 7);
        return holder;
    }

    /** Shows a banner as banner(network, recorder) does; returns what the app heard once it showed. */
    public static List<String> banner(String network) {
        Events recorder = new Events();
        banner(network, recorder);
        // Returns once showed arrives; a later click is appended to this same list, which the
        // click checks in the partner tests rely on.
        waitFor(() -> recorder.events.contains("showed"));
        return recorder.events;
    }

    public static void stop() {
        // server is nulled after stopping, and the null check lets stop run even when start never
        // did.
        AMBanner.destroy();
        if (server != null) server.stop();
        server = null;
    }

    /** Records what the SDK reports to the app, one string per callback. */
    public static class Events implements AMBannerListener, OnLoadedListener, OnFailedToLoad, OnShowedListener,
            OnClickedListener, OnClosedListener, OnCompletedListener, GdprDialogListener {
        /**
         * Callbacks are appended in arrival order and tests compare whole lists, so an extra or
         * repeated callback fails them.
         */
        public final List<String> events = new ArrayList<>();
        @Override public void onLoaded() { events.add("loaded"); }
        /**
         * The error's string form follows failed, giving entries such as failed NO_FILL.
         */
        @Override public void onFailed(AMError error) { events.add("failed " + error); }
        @Override public void onShowed() { events.add("showed"); }
        @Override public void onClicked() { events.add("clicked"); }
        @Override public void onClosed() { events.add("closed"); }
        /**
         * Currency and amount are dropped; only the fact of completion is kept.
         */
        @Override public void onCompleted(String currency, String amount) { events.add("completed"); }
        /**
         * accepted is dropped; the consent test checks the choice on the partners instead.
         */
        @Override public void onOptionSelected(boolean accepted) { events.add("consent"); }
        @Override public void onCancelled() { events.add("cancelled"); }
    }
}
