// Stand-in for the InMobi SDK, used for builds and tests here.
package com.inmobi.ads;

/**
 * Why an ad request failed.
 */
public class InMobiAdRequestStatus {

    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
