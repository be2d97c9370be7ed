// Stand-in for the myTarget SDK, used for builds and tests here.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra parameters sent with an ad request.
 */
public class CustomParams {

    private final Map<String, String> params = new HashMap<>();

    /**
     * Stored only: no request in this stub sends these, unlike the real SDK.
     */
    public void setCustomParam(String key, String value) {
        params.put(key, value);
    }
}
