/*
 * Base for banner adapters that keeps the requested banner size, fixed at construction, alongside
 * the network record held by BaseAdapter.
 */
package com.braleno.sdk.adapter;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.models.AdResponse;

public abstract class BannerAdapter extends BaseAdapter implements BannerAd {

    private final AMBannerSize size;

    public BannerAdapter(AdContext adContext, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(adContext, network);
        this.size = size;
    }

    public AMBannerSize getSize() {
        return size;
    }
}
