/*
 * Callbacks through which an adapter reports each stage of one ad to its owner: load success or
 * failure, display, click, close and completion.
 */
package com.braleno.sdk.adapter;

import com.braleno.sdk.error.SdkException;

/**
 * Receives an adapter's events; BaseAdapter calls it on the UI thread.
 */
public interface AdContext {
    void onAdLoaded(BaseAdapter adapter);

    void onAdFailed(BaseAdapter adapter, SdkException e);

    void onAdShown(BaseAdapter adapter);

    void onAdClicked(BaseAdapter adapter);

    void onAdClosed(BaseAdapter adapter);

    void onAdCompleted(BaseAdapter adapter);
}
