// Stand-in for the Ogury (Presage) SDK, used for builds and tests here.
package io.presage;

import android.content.Context;

/**
 * A rewarded (opt-in) video unit: an interstitial that rewards the user before it closes.
 */
public class PresageOptinVideo extends PresageInterstitial {

    public PresageOptinVideo(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    protected void watched() {
        ((PresageOptinVideoListener) listener).onAdRewarded();
    }
}
