package com.braleno.sdk.facebook;

import android.app.Activity;

import com.braleno.sdk.models.InitResponse;

public final class InitHelper {

    /**
     * This method has no body, so calling it configures nothing, whatever gdpr is.
     */
    public static void configure(Activity activity, InitResponse.NetworkConfig network, boolean gdpr) {
    }
}
