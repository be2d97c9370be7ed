package com.braleno.sdk;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import com.braleno.adserver.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK against a fresh AdServer stand-in for a test, and builds the server's JSON.
 */
public class TestSdk {
    public static final String APP_KEY = "test-key";
    private static AdServer server;
    private static Activity activity;

    /** Resets the SDK's static state, starts a server answering init with initJson and inits. */
    public static AdServer start(String initJson) {
        AMBanner.destroy();
        AMBanner.setIsAutoRefreshEnabled(true);
        for (String field : new String[] {"listeners", "controllers"}) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(AMSDK.class, field).clear();
        }
        ReflectionHelpers.<Set<?>>getStaticField(AMSDK.class, "networkNames").clear();
        ReflectionHelpers.setStaticField(AMSDK.class, "initResponse", null);
        AMSDK.setAutoLoad(false);
        AMSDK.setTestMode(false);
        AMSDK.setUserIdentifier(null);
        server = new AdServer().start();
        server.setInitAnswer(initJson);
        AMSDK.setServerUrl(server.url());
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
        long end = System.nanoTime() + 5_000_000_000L;
        while (System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Condition not met within 5 s");
    }

    /** One ad-answer network entry (int_type "sdk"); its tracking URLs point at the server. */
    public static String network(String name, String adType, String placement) {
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
        return "{\"n_name\":\"" + name + "\",\"e_app_id\":\"app\",\"key\":\"key\",\"int_type\":\"sdk\","
                + "\"format\":[{\"ad_type\":\"" + adType + "\",\"p_id\":\"" + placement + "\",\"ad_w\":0,\"ad_h\":0}]}";
    }

    /** An answer (init or ad) holding the given network entries. */
    public static String answer(String... networks) {
        return "{\"app_key\":\"" + APP_KEY + "\",\"network\":[" + String.join(",", networks) + "]}";
    }

    public static void stop() {
        AMBanner.destroy();
        if (server != null) server.stop();
        server = null;
    }
}
