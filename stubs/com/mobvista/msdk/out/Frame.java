// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

/** A frame of native ads (never delivered here). */
public class Frame {
}
