/*
 * An SdkException subtype for an ad that failed to show; both constructors pass straight to
 * SdkException.
 */
package com.braleno.sdk.error;

/**
 * An ad could not be shown.
 */
public class DisplayError extends SdkException {

    public DisplayError(String message) {
        super(message);
    }

    public DisplayError(String message, Throwable cause) {
        super(message, cause);
    }
}
