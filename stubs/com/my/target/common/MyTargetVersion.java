// Stand-in for the myTarget SDK, used for builds and tests here.
package com.my.target.common;

/**
 * Present when the SDK is packaged with the app.
 */
public final class MyTargetVersion {
}
