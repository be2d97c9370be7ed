/*
 * Named stages of a full-screen ad's life. The enum holds no transitions, so which moves are
 * allowed is decided by the code that sets the state.
 */
package com.braleno.sdk.ads;

/**
 * Where an AdController stands with its ad: from no request, through the server and partner
 * answers, to ready, displayed or failed.
 */
public enum AdState {
    NOT_DEFINED,
    WAITING_RESPONSE_FROM_SERVER,
    WAITING_RESPONSE_FROM_PARTNER,
    READY_TO_DISPLAY,
    AD_IS_DISPLAYED,
    ERROR
}
