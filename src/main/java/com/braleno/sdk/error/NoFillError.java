/*
 * An SdkException subtype with the fixed message "No fill" and no cause.
 */
package com.braleno.sdk.error;

/**
 * No network had an ad to give.
 */
public class NoFillError extends SdkException {

    public NoFillError() {
        super("No fill");
    }
}
