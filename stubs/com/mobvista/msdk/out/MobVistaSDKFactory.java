// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

/** Hands out the one SDK instance. */
public class MobVistaSDKFactory {

    private static final MobVistaSDK sdk = new MobVistaSDK();

    public static MobVistaSDK getMobVistaSDK() {
        return sdk;
    }
}
