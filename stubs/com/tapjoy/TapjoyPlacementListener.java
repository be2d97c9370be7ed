// Stand-in for the Tapjoy SDK, used for builds and tests here.
package com.tapjoy;

/**
 * Events of a TapjoyPlacement, on the main thread.
 */
public interface TapjoyPlacementListener {
    void onContentReady();

    void onRequestFailure(String error);

    void onContentShow();

    void onClick();

    void onContentDismiss();
}
