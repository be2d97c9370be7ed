// Stand-in for the Facebook Audience Network SDK, used for builds and tests here.
package com.facebook.ads;

/**
 * An ad of any format.
 */
public interface Ad {
}
