// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Setup, privacy choice and preload; what setup and privacy were given is kept in static fields.
 */
public class MobVistaSDK {

    /** The configuration given to init; null until then. */
    public static Map<String, String> initConfig;
    /** Each private-info type given to setUserPrivateInfoType, with its value. */
    public static final Map<String, Integer> privateInfo = new HashMap<>();

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context) {
        initConfig = config;
    }

    public void setUserPrivateInfoType(Context context, String type, int value) {
        privateInfo.put(type, value);
    }

    /** Nothing is cached ahead here; each load fetches its own campaign. */
    public void preload(Map<String, Object> properties) {
    }
}
