/*
 * Sets up the MobVista SDK. initSdk applies the user's privacy choice and then starts the SDK with
 * a configuration map built from the app id and key. setUserPrivacy applies only the privacy
 * choice.
 */
package com.braleno.sdk.mobvista;

import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

public class MobVistaInitializer {
    public static void initSdk(Context context, String appKey, String appId, boolean geoInfoAllowed) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        applyPrivateInfo(context, sdk, geoInfoAllowed);
        sdk.init(sdk.getMVConfigurationMap(appId, appKey), context);
    }

    private static void applyPrivateInfo(Context context, MobVistaSDK sdk, boolean geoInfoAllowed) {
        if (sdk == null) {
            return;
        }
        // The boolean becomes 1 when allowed and 0 otherwise.
        sdk.setUserPrivateInfoType(context, "authority_all_info", geoInfoAllowed
                ? 1
                : 0);
    }

    public static void setUserPrivacy(Context context, boolean geoInfoAllowed) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        applyPrivateInfo(context, sdk, geoInfoAllowed);
    }
}
