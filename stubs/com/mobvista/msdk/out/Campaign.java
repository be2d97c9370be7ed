// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

/** One native ad: its texts and icon. */
public class Campaign {

    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String iconUrl;

    Campaign(String appName, String appDesc, String adCall, String iconUrl) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
