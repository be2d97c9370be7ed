/*
 * Two-step banner contract: the view exists and is attached before any ad is requested into it.
 */
package com.braleno.sdk.adapter;

import android.app.Activity;
import android.view.View;

/**
 * What every banner adapter gives: the view to attach, and load, called once it is attached.
 */
public interface BannerAd {
    View createView(Activity activity);

    void load(Activity activity);
}
