/*
 * Fetches a URL on the AsyncTask worker thread, sends an optional request body and turns the
 * response text into an object of the task's result type. doInBackground hands its parameters to
 * request, which makes at most two attempts. A connect or socket-timeout failure is retried once
 * after 200 ms. Any other exception, or a parse that yields null, ends at once as an error Result
 * that NetworkTask routes to the callback.
 */
package com.braleno.sdk.loader;

import com.braleno.sdk.parser.ResponseParser;
import com.braleno.sdk.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ApiRequestTask<T> extends NetworkTask<T> {

    // ===========================================================
    // Fields
    // ===========================================================

    private final String requestBody;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ApiRequestTask(Class<T> type) {
        this(type, null, null);
    }

    public ApiRequestTask(Class<T> type,
                          ResultCallback<T> resultHolder) {
        this(type, null, resultHolder);
    }


    public ApiRequestTask(Class<T> type, String requestBody, ResultCallback<T> resultHolder) {
        super(type, resultHolder);
        this.requestBody = requestBody;
    }

    /**
     * Base request task implementation.
     */
    protected final Result<T> request(String... params) {
        // A task already cancelled returns null without making any request.
        if (isCancelled()) return null;

        // Only params[0] is used as the URL; any further entries are ignored.
        if (params == null || params.length <= 0) {
            return null;
        }

        String urlString = params[0];
        int calls = 0;

        while (true) {
            Throwable error;
            try {
                Logger.log(tag, "Making request to " + urlString);

                URL url = new URL(urlString);

                // getRequestBody is called on every attempt, so an override can produce the body
                // again for the retry.
                String responseText = HttpClient.request(url, getRequestBody());

                // For a Void task the response text is never parsed, and success is reported with
                // a null value.
                if (type.equals(Void.class)) {
                    return new Result<T>((T) null);
                }

                Object response = ResponseParser.parse(type.getName(), responseText);

                // A null parse result becomes an IOException, caught by the general catch below
                // and returned as an error Result rather than retried.
                if (response == null) {
                    throw new IOException("No response received.");
                }

                return new Result<>((T) response);


            } catch (ConnectException | SocketTimeoutException e) {
                Logger.error(tag, "Error connecting with server: " + Logger.describe(e));
                error = e;
            } catch (Exception e) {
                return new Result<T>(e);
            }

            // Retry once before giving up
            if (calls < 1) {
                // Trace: the first network failure finds calls at 0, so calls becomes 1 and the
                // loop retries after the sleep; a second failure finds calls at 1 and returns that
                // error.
                calls++;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                    // ignored
                }
            } else {
                return new Result<T>(error);
            }
        }
    }


    /**
     * Overload for a custom request body
     *
     * @return Request body
     */
    protected String getRequestBody() {
        // Subclasses may override this to compute the body per request; by default it returns the
        // constructor value, which may be null.
        return requestBody;
    }

    // ===========================================================
    // Methods /Override
    // ===========================================================

    @Override
    protected Result<T> doInBackground(String... params) {
        return this.request(params);
    }

}
