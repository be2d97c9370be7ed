/*
 * Five fixed error kinds, passed to OnFailedToLoad.onFailed.
 */
package com.braleno.sdk.models;

/**
 * The public error kinds that a failed load or show reports to OnFailedToLoad.
 */
public enum AMError {
    NO_FILL,
    MISSING_CONTEXT,
    DISPLAY_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
