// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

import java.util.List;

/** Native ad templates and the listener of a native load. */
public interface NativeListener {

    class Template {
        final int id;
        final int adNum;

        public Template(int id, int adNum) {
            this.id = id;
            this.adNum = adNum;
        }
    }

    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onLoggingImpression(int adSourceType);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }
}
