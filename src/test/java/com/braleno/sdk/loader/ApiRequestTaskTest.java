/*
 * Runs ApiRequestTask against a local server and checks its three outcomes: a parsed AdResponse, a
 * JSONException for an answer missing a required key, and a ConnectException after one retry.
 * request starts a task, then runs the looper until the shared callback has stored something in
 * outcome, so each test gets back the result, the Throwable or the string cancelled.
 */
package com.braleno.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braleno.adserver.AdServer;
import com.braleno.sdk.TestSdk;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTaskTest {

    private static final String MESSAGE = "{\"at\":\"interstitial\"}";
    private AdServer server;
    /**
     * A one-slot array lets the anonymous callback store a value the test reads; null means
     * nothing has arrived yet.
     */
    private final Object[] outcome = new Object[1];
    private final ResultCallback<AdResponse> callback = new ResultCallback<AdResponse>() {
        @Override public void onSuccess(AdResponse result) { outcome[0] = result; }
        @Override public void onError(Throwable throwable) { outcome[0] = throwable; }
        @Override public void onCancelled(boolean networkError) { outcome[0] = "cancelled"; }
    };

    @Before
    public void setUp() {
        // An answer with no networks is enough for init; each test sets its own ad answer or url.
        server = TestSdk.start(TestSdk.answer());
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    private Object request(String url) {
        new ApiRequestTask<>(AdResponse.class, MESSAGE, callback).execute(url);
        TestSdk.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void deliversParsedResponse() {
        server.setAdAnswer(AdType.INTERSTITIAL, TestSdk.answer(TestSdk.network("chartboost", "interstitial", "pl")));
        AdResponse response = (AdResponse) request(server.url() + "ad");
        assertEquals("pl", response.networks[0].placementId);
        assertEquals("<html><body>ad</body></html>", response.networks[0].body.body);
        // The last request the server saw carried MESSAGE as its body, so the task posts the
        // message unchanged.
        assertEquals(MESSAGE, server.requests().get(server.requests().size() - 1).body);
    }

    @Test
    public void missingRequiredKeyDeliversError() {
        // Lacks app_key, which answer() always adds, so parsing the answer fails.
        server.setAdAnswer(AdType.INTERSTITIAL, "{\"network\":[]}");
        assertTrue(request(server.url() + "ad") instanceof JSONException);
    }

    @Test
    public void refusedConnectionIsRetriedOnce() throws Exception {
        // Binds a free loopback port and closes it at once, so the port number is known and
        // nothing listens on it.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        assertTrue(request("http://127.0.0.1:" + socket.getLocalPort() + "/ad") instanceof ConnectException);
        // Two Error connecting logs: one for the first try and one for the single retry, after
        // which the ConnectException reaches onError.
        assertEquals(2, ShadowLog.getLogsForTag("ApiRequestTask").stream()
                .filter(log -> log.msg.startsWith("Error connecting")).count());
    }
}
