/*
 * Exception type for SDK errors whose equality and hash depend only on the message.
 */
package com.braleno.sdk.error;

public class SdkException extends Exception {

    public SdkException() {

    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof SdkException)) return false;

        final SdkException other = (SdkException) obj;

        // Two null messages count as equal, and cause and subclass are ignored, so new
        // SdkException("x") equals new SdkException("x", cause).
        if (other.getMessage() == null && getMessage() == null) return true;
        return other.getMessage() != null && other.getMessage().equals(getMessage());
    }

    /** Hashes the message alone, matching equals. */
    @Override
    public int hashCode() {
        return getMessage() == null ? 0 : getMessage().hashCode();
    }
}
