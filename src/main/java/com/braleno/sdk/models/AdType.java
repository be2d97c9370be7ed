/*
 * Lists the ad formats, each with the string name used for it and the category that groups formats
 * by how they are shown.
 */
package com.braleno.sdk.models;

public enum AdType {
    BANNER("banner", AdCategory.VIEW_AD),
    INTERSTITIAL("interstitial", AdCategory.FULLSCREEN_AD),
    VIDEO("video", AdCategory.FULLSCREEN_AD),
    REWARDED_VIDEO("rewarded_video", AdCategory.FULLSCREEN_AD),
    NATIVE("native", AdCategory.RAW_DATA_AD)
    ;

    public static enum AdCategory {
        VIEW_AD, // Banner
        RAW_DATA_AD, // Native
        FULLSCREEN_AD // Interstitial, Video
    }

    public final String apiName;
    public final AdCategory category;

    AdType(String apiName, AdCategory category) {
        this.apiName = apiName;
        this.category = category;
    }

    /**
     * Case-sensitive linear search over all constants; unlike AdNetwork.fromNetworkName there is
     * no fallback, so an unknown or null name returns null and callers must check.
     */
    public static AdType fromApiName(String name) {
        for (AdType adType : values()) {
            if (adType.apiName.equals(name)) {
                return adType;
            }
        }
        return null;
    }
}
