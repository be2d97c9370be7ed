/*
 * Runs ExampleActivity end to end under Robolectric. It starts an AdServer and loads each answer
 * from a resource file, pointing the tracking prefix at that server, then passes the server's URL
 * to the activity through an intent extra. It keeps the main looper running for eight seconds so
 * the activity's chain of callbacks can play out, and the finally block always stops the server
 * afterwards.
 */
package com.braleno.example;

import android.content.Intent;
import android.os.Looper;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.models.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example app under Robolectric against the ad-server stand-in on loopback, fed with
 * the JSON in example/resources/example, and lets it run for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer().start();
        server.setInitAnswer(read("init.json", server));
        server.setAdAnswer(AdType.INTERSTITIAL, read("interstitial.json", server));
        server.setAdAnswer(AdType.REWARDED_VIDEO, read("rewarded_video.json", server));
        server.setAdAnswer(AdType.BANNER, read("banner.json", server));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra(ExampleActivity.EXTRA_SERVER_URL, server.url());
            Robolectric.buildActivity(ExampleActivity.class, intent).setup();
            // Idles the main looper every 20 ms for 8 s, so tasks posted to it during the run get
            // executed. The sleep gives work off the main thread time to progress between passes.
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The tracking URLs of the shipped answers start with TRACK/, which points them at the server.
     */
    private static String read(String name, AdServer server) {
        InputStream in = ExampleRun.class.getResourceAsStream("/example/" + name);
        // The \\A delimiter matches only the start of input, so next() returns the whole file as
        // one token; an empty file leaves no token and next() throws.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("TRACK/", server.url());
    }
}
