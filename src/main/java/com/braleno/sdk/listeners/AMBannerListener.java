/*
 * Banner callbacks for display and click, under the common AdListener type.
 */
package com.braleno.sdk.listeners;

/**
 * Banner events; a banner listener may also implement OnLoadedListener and OnFailedToLoad.
 */
public interface AMBannerListener extends AdListener {
    void onShowed();

    void onClicked();
}
