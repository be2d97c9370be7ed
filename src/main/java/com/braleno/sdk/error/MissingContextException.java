/*
 * An SdkException subtype for a load with no context; the no-argument form uses a fixed message.
 */
package com.braleno.sdk.error;

/**
 * No activity or context was at hand for a load.
 */
public class MissingContextException extends SdkException {

    public MissingContextException() {
        super("Missing context");
    }

    public MissingContextException(String message) {
        super(message);
    }
}
