package com.braleno.sdk.adapter;

import android.app.Activity;

/**
 * Calls every adapter supports: load fetches the ad, onPause and onResume follow the host's
 * lifecycle, destroy releases it.
 */
public interface AdLifecycle {
    void load(Activity activity);

    void onPause();

    void onResume();

    void destroy();
}
