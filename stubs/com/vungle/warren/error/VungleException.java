// Stand-in for the Vungle SDK, used for builds and tests here.
package com.vungle.warren.error;

/** An SDK error with its code. */
public class VungleException extends Exception {

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
