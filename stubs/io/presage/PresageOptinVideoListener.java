// Stand-in for the Ogury (Presage) SDK, used for builds and tests here.
package io.presage;

/**
 * Events of a PresageOptinVideo: those of an interstitial and the reward once it is watched.
 */
public interface PresageOptinVideoListener extends PresageListener {
    void onAdRewarded();
}
