/*
 * Drives a repeating callback through one main-looper Handler: start posts a single self-reposting
 * Runnable after the delay, pause removes it, and cancel makes the stop permanent. The running and
 * cancelled flags are read and written under the instance lock.
 */
package com.braleno.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread, first after the delay, then every period, until paused
 * or cancelled.
 */
public class RefreshTimer {

    public interface Listener {
        void onRefresh();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private final long periodMillis;
    private final long delayMillis;
    private boolean running;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposts before calling the listener, so a listener that calls pause or cancel
            // removes the tick just posted and ends the cycle.
            handler.postDelayed(this, periodMillis);
            listener.onRefresh();
        }
    };

    public RefreshTimer(Listener listener, long periodMillis, long delayMillis) {
        this.listener = listener;
        this.periodMillis = periodMillis;
        this.delayMillis = delayMillis;
    }

    /**
     * Starts or resumes the ticks; no effect while running or once cancelled.
     */
    public synchronized void start() {
        if (running || cancelled) return;
        running = true;
        // Every start, a resume after pause included, waits the full delay again before the first
        // tick.
        handler.postDelayed(tick, delayMillis);
    }

    public synchronized void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public synchronized void cancel() {
        cancelled = true;
        pause();
    }
}
