/*
 * A reflection-based factory: any class with a public String constructor can be built, and lookup
 * failures surface as reflection exceptions.
 */
package com.braleno.sdk.parser;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds the server's answers (AdResponse, InitResponse) from the response text.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * The named class built through its String constructor. What the constructor throws, such as
     * a JSONException for a missing key, is thrown as it is.
     */
    public static Object parse(String className, String text) throws Exception {
        try {
            return Class.forName(className).getConstructor(String.class).newInstance(text);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // An Error thrown by the constructor is not an Exception, so it stays wrapped in the
            // InvocationTargetException.
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
