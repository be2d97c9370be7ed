/*
 * Robolectric tests that run web and VAST ads, whose content comes in the server response, through
 * the SDK the way an app would. Each test instance gets its own local AdServer from TestSdk.start,
 * and tearDown calls TestSdk.stop. The recorder collects listener events, in order, into events.
 * Robolectric renders and plays nothing, so the tests fire WebViewClient and VideoView callbacks
 * by hand, and show and tap take the intents the SDK started from TestSdk.activity() to build or
 * check the next screen.
 */
package com.braleno.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.R;
import com.braleno.sdk.TestSdk;
import com.braleno.sdk.models.AdType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Ads whose content comes in the response (int_type "api"), as an app drives them. */
@RunWith(RobolectricTestRunner.class)
public class WebAdsTest {
    private AdServer server = TestSdk.start(TestSdk.answer());
    private final TestSdk.Events recorder = new TestSdk.Events();
    private final List<String> events = recorder.events;

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    @Test
    public void htmlInterstitialOpensLinkInBrowserAndCloses() {
        String html = "<a href='http://ad.test/x'>go</a>";
        Activity ad = show(AdType.INTERSTITIAL, html);
        WebView web = ad.findViewById(R.id.webView);
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Robolectric never finishes a page, so the end of the load is reported by hand before the
        // tap.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        tap(web, "http://ad.test/x");
        ad.findViewById(R.id.closeButton).performClick();
        TestSdk.waitFor(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "showed", "clicked", "closed"), events);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vastVideoPlaysToItsEndBeforeItCanClose() {
        String media = server.url() + "v.mp4";
        // The Impression URL points at the local server, so the wait below can see it arrive as a
        // request to /vimp.
        Activity ad = show(AdType.VIDEO, "<VAST version='3.0'><Ad id='1'><InLine><Impression>" + server.url()
                + "vimp</Impression><Creatives><Creative><Linear><Duration>00:00:10</Duration><MediaFiles>"
                + "<MediaFile type='video/mp4'>" + media + "</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>");
        View close = ad.findViewById(R.id.closeButton);
        ShadowVideoView player = shadowOf((VideoView) ((ViewGroup) ad.findViewById(R.id.videoView)).getChildAt(0));
        assertEquals(media, player.getVideoURIString());
        // The shadow player never prepares on its own, so onPrepared is fired by hand.
        player.getOnPreparedListener().onPrepared(null);
        // A back press during playback must leave the activity open and the close button hidden,
        // as the asserts after the wait check.
        ad.onBackPressed();
        TestSdk.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/vimp")));
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(ad.isFinishing());
        // Completion is what reveals the close button.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        TestSdk.waitFor(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "showed", "completed", "closed"), events);
    }

    @Test
    public void htmlBannerLandsInHolderAndOpensLinkInBrowser() {
        FrameLayout holder = TestSdk.banner(api("banner", "<a href='http://ad.test/b'>go</a>"), recorder);
        // The banner view reaches the holder asynchronously, so the test waits for it before
        // reading child 0.
        TestSdk.waitFor(() -> holder.getChildCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the adapter reports loaded 100 ms on
        WebView web = (WebView) holder.getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        tap(web, "http://ad.test/b");
        TestSdk.waitFor(() -> events.contains("clicked"));
        // A banner has no close, so the list ends at the click.
        assertEquals(List.of("loaded", "showed", "clicked"), events);
    }

    /** Loads and shows a full-screen ad of the response, and returns the SDK activity it started. */
    private Activity show(AdType type, String body) {
        TestSdk.loadAndShow(type, api(type.apiName, body), recorder);
        // Robolectric records but does not start the SDK's activity, so its intent is taken from
        // the host activity and AdActivity is built from it; setup runs create, start and resume.
        Intent intent = shadowOf(TestSdk.activity()).getNextStartedActivity();
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /** Taps a link of the page, which must open it in AMBrowser. */
    private static void tap(WebView web, String url) {
        // Calling the client's hook directly stands in for a tap; its return value is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Intent browser = shadowOf(TestSdk.activity()).getNextStartedActivity();
        assertEquals(AMBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra(AMBrowser.EXTRA_URL));
    }

    /**
     * Turns TestSdk's default web network entry for the given ad type into an api one: "sdk"
     * becomes "api" and the placeholder page is replaced by body, so api("banner", html) gives a
     * banner entry whose content is that link.
     */
    private String api(String adType, String body) {
        return TestSdk.network("web", adType, "p").replace("\"sdk\"", "\"api\"")
                .replace("<html><body>ad</body></html>", body);
    }
}
