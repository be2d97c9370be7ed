package com.braleno.sdk.adapter;

/**
 * Calls every adapter supports: load fetches the ad, show displays it, destroy releases it.
 */
public interface AdLifecycle {
    void load();

    void show();

    void destroy();
}
