// Stand-in for the Chartboost SDK, used for builds and tests here.
package com.chartboost.sdk.Model;

/**
 * Holds the reasons an ad could not be loaded.
 */
public final class CBError {

    public enum CBImpressionError { NO_AD_FOUND }
}
