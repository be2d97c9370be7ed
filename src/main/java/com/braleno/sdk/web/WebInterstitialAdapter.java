/*
 * Checks or parses the response content in load and marks the adapter ready; show registers it in
 * a static weak map, so that AdActivity, started by intent, can reach this live object.
 */
package com.braleno.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.AdapterBase;
import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.util.InstanceMap;

/**
 * Full-screen ad whose content comes in the response body: HTML for INTERSTITIAL, VAST for VIDEO
 * and REWARDED_VIDEO. show() starts AdActivity, which finds this adapter by its hash code.
 */
public class WebInterstitialAdapter extends AdapterBase {

    public static final String TAG = WebInterstitialAdapter.class.getSimpleName();

    /**
     * Weak values let an adapter nobody else holds be collected; AdActivity then gets null and
     * finishes.
     */
    private static final InstanceMap<Integer, WebInterstitialAdapter> instances = new InstanceMap<>();

    public static WebInterstitialAdapter getInstance(Integer hashCode) {
        return instances.get(hashCode);
    }

    private VastTagData vastData;
    /**
     * True only between a successful load and destroy.
     */
    private boolean ready = false;

    public WebInterstitialAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        super(adContext, network);
    }

    /**
     * The content is already in the response, so loading only checks it; VAST is parsed here so
     * that a bad one fails the load.
     */
    @Override
    public void load(Activity activity) {
        String body = getNetwork().body.body;
        if (TextUtils.isEmpty(body)) {
            // An empty or null body counts as no fill rather than as an error.
            notifyAdFailed(new NoFillError());
            return;
        }
        if (getNetwork().adType != AdType.INTERSTITIAL) {
            try {
                vastData = VastTagData.parseVast(body);
            } catch (Exception e) {
                // Any exception from parsing, not just XML errors, fails the load and leaves ready
                // false.
                notifyAdFailed(new DisplayError("Invalid VAST", e));
                return;
            }
        }
        ready = true;
        notifyAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        // Registered before the activity starts because AdActivity's onCreate looks the adapter up
        // at once; a later show writes the same key again.
        instances.put(hashCode(), this);
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra(TAG, hashCode());
        activity.startActivity(intent);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The VAST data of a video ad, null for HTML.
     */
    public VastTagData getVastData() {
        return vastData;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After destroy isReady reports false.
        ready = false;
    }
}
