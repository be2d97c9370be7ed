/*
 * A static, single-method HTTP helper. request() opens a connection to the URL, writes a body only
 * when one is given, reads the whole response into memory and disconnects on every path. Each call
 * stands alone, and nothing is shared between calls.
 */
package com.braleno.sdk.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls over HttpURLConnection; run them off the main thread.
 */
public final class HttpClient {

    /**
     * Applied to both the connect phase and the read phase, so connecting may wait up to 10
     * seconds and so may each read.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private HttpClient() {
    }

    /**
     * POSTs message as a JSON body when it is not null, else GETs; returns the response body
     * text. A status of 400 or more throws IOException.
     */
    public static String request(URL url, String message) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // An empty but non-null message still makes a POST, with an empty body.
            if (message != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(message.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Copies the body in 4096-byte chunks until read returns -1, so the whole body is
                // held in memory before it is decoded as UTF-8.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after a return or an exception alike, releasing the connection.
            connection.disconnect();
        }
    }
}
