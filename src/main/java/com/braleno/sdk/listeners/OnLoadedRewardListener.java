/*
 * A single callback that gives the reward's currency and amount as strings when loading ends.
 */
package com.braleno.sdk.listeners;

/**
 * A rewarded ad has loaded, with the reward it gives.
 */
public interface OnLoadedRewardListener extends AdListener {
    void onLoaded(String currency, String amount);
}
