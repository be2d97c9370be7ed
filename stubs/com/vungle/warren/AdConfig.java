// Stand-in for the Vungle SDK, used for builds and tests here.
package com.vungle.warren;

/** Options of one play (none are set here). */
public class AdConfig {
}
