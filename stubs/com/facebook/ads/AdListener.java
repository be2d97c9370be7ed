// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

/**
 * Events of one ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
