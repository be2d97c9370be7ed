// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

/**
 * Banner sizes, by height.
 */
public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
