package com.braleno.sdk.listeners;

/**
 * Common type of every listener the app sets on the SDK.
 */
public interface AdListener {
}
