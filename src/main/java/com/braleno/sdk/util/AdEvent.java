/*
 * Each constant builds its Uri once, from the braleno scheme followed by its path. getUri returns
 * that same Uri object on every call.
 */
package com.braleno.sdk.util;

import android.net.Uri;

/**
 * What the SDK's fragments report to their activity, each as a URI.
 */
public enum AdEvent {
    EVENT_INTERSTITIAL_IMPRESSION("interstitial/impression"),
    ACTION_INTERSTITIAL_CLICK("interstitial/click"),
    ACTION_INTERSTITIAL_CLOSE("interstitial/close"),
    EVENT_VIDEO_IMPRESSION("video/impression"),
    EVENT_VIDEO_COMPLETE("video/complete"),
    ACTION_VIDEO_CLICK("video/click"),
    ACTION_VIDEO_CLOSE("video/close");

    private final Uri uri;

    AdEvent(String path) {
        this.uri = Uri.parse("braleno://" + path);
    }

    public Uri getUri() {
        return uri;
    }
}
