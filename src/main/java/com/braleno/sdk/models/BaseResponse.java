/*
 * An abstract base that holds only the IntegrationMode enum, which maps the server's lower-case
 * mode strings to constants.
 */
package com.braleno.sdk.models;

/**
 * Common base of the server's answers (InitResponse, AdResponse).
 */
public abstract class BaseResponse {

    /**
     * How a network's ad is served: API when its content comes in the response, SDK when the
     * partner SDK serves it.
     */
    public enum IntegrationMode {
        API("api"),
        SDK("sdk");

        public final String apiName;

        IntegrationMode(String apiName) {
            this.apiName = apiName;
        }

        /**
         * Exact, case-sensitive match. An unknown or null name returns null.
         */
        public static IntegrationMode fromApiName(String name) {
            for (IntegrationMode mode : values()) {
                // For example, "sdk" gives SDK, while "SDK" or null falls through to null, because
                // equals is called on the constant's own name.
                if (mode.apiName.equals(name)) {
                    return mode;
                }
            }
            return null;
        }
    }
}
