/*
 * A single callback carrying the reward's currency and amount as strings.
 */
package com.braleno.sdk.listeners;

/**
 * A rewarded ad was watched to its end.
 */
public interface OnCompletedListener extends AdListener {
    void onCompleted(String currency, String amount);
}
