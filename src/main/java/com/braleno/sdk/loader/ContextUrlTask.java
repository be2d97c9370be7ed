/*
 * An ApiRequestTask expecting a Void result. RequestBuilder builds its request message from the
 * context and ad type when the task is constructed.
 */
package com.braleno.sdk.loader;

import android.content.Context;

import com.braleno.sdk.models.AdType;

/**
 * Sends the reward tracking message of the device and user to a URL.
 */
public class ContextUrlTask extends ApiRequestTask<Void> {

    public ContextUrlTask(Context context, AdType adType) {
        super(Void.class, RequestBuilder.buildRewardTrackingMessage(context, adType), null);
    }
}
