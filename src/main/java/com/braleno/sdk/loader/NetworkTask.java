/*
 * Base for SDK network tasks built on AsyncTask: it cancels itself before running when no network
 * is connected and turns the worker's Result into a callback call. A non-null Result carries a
 * value or an error and goes to onSuccess or onError. A cancel goes to onCancelled, posted through
 * UiThread with a flag telling whether a missing network caused it. The callback may be set or
 * swapped from any thread through its synchronized accessors.
 */
package com.braleno.sdk.loader;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.util.DeviceInfo;
import com.braleno.sdk.util.UiThread;

/** Base networking task */
public abstract class NetworkTask<T> extends AsyncTask<String, Void, NetworkTask.Result<T>> {

    /**
     * Returns null until AMSDK has a Context, which onPreExecute treats the same as no connection.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        Context context = AMSDK.getContext();
        if (context == null) return null;

        return DeviceInfo.getNetworkInfo(context);
    }

    // ===========================================================
    // Constants
    // ===========================================================

    protected final String tag = this.getClass().getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    public final Class<T> type;
    /**
     * Volatile because it is written in onPreExecute and read later inside the runnable posted by
     * notifyCancelled.
     */
    private volatile boolean noNetwork = false;
    private ResultCallback<T> callback;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Constructor
     *
     * @param type Type for incoming result
     */
    public NetworkTask(Class<T> type) {
        this(type, null);
    }


    /**
     * Constructor
     *
     * @param type         Type for incoming result
     * @param resultHolder Callback for notification
     */
    public NetworkTask(Class<T> type, ResultCallback<T> resultHolder) {
        this.type = type;
        this.setCallback(resultHolder);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public synchronized void setCallback(ResultCallback<T> value) {
        callback = value;
    }

    public synchronized ResultCallback<T> getCallback() {
        return callback;
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected final void onPreExecute() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            noNetwork = true;
            // After this cancel AsyncTask calls onCancelled instead of onPostExecute, so the
            // callback receives onCancelled(true).
            cancel(true);
        }
    }


    @Override
    protected void onCancelled(final Result result) {
        notifyCancelled(result);
    }


    @Override
    protected void onPostExecute(final Result result) {
        deliverResult(result);
    }


    protected final void notifyCancelled(final Result result) {
        // Read once, so the posted runnable uses the callback present at cancel time even if it is
        // replaced afterwards.
        final ResultCallback<T> callback = getCallback();
        if (callback == null) {
            return;
        }

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled(noNetwork);
            }
        });

    }


    protected final void deliverResult(final Result<T> result) {
        ResultCallback<T> callback = getCallback();
        // A null Result, such as a request given no parameters returns, produces no callback.
        if (result == null || callback == null) {
            return;
        }

        // error is checked first; a Result built with a value, even a null one, has no error and
        // goes to onSuccess.
        if (result.error != null) {
            callback.onError(result.error);
        } else {
            callback.onSuccess(result.value);
        }
    }


    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    static class Result<T> {
        public T value;
        public Throwable error;

        public Result(T value) {
            this.value = value;
        }

        public Result(Throwable error) {
            this.error = error;
        }
    }

}
