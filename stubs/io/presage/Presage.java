// Stand-in for the Ogury (Presage) SDK, used for builds and tests here.
package io.presage;

import android.content.Context;

/**
 * SDK setup: start keeps the app id it was given.
 */
public class Presage {
    public static String appId;

    public static void start(Context context, String appId) {
        Presage.appId = appId;
    }
}
