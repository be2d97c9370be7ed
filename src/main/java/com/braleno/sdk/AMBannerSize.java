/*
 * Three banner sizes, which each banner adapter maps onto its network's own size constants.
 */
package com.braleno.sdk;

/**
 * Banner sizes: STANDARD is 50 high, LARGE 90 high, FULL_WIDTH spans the screen.
 */
public enum AMBannerSize {
    STANDARD,
    LARGE,
    FULL_WIDTH
}
