// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

/**
 * Present when the SDK is packaged with the app.
 */
public final class BuildConfig {
}
