/*
 * Full-screen contract on top of BaseAdapter. The AdColony and AdMob full-screen adapters report a
 * show attempted before isReady as a failure rather than throwing.
 */
package com.braleno.sdk.adapter;

import android.app.Activity;

import com.braleno.sdk.models.AdResponse;

/**
 * Adapter for full-screen formats: show displays a loaded ad, isReady tells whether one is loaded.
 */
public abstract class AdapterBase extends BaseAdapter {

    public AdapterBase(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    public abstract void show(Activity activity);

    public abstract boolean isReady();
}
