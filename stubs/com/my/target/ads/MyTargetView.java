// Stand-in for the myTarget SDK, used for builds and tests here.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;

/**
 * A banner view: a positive slot fills, any other has no ad; a tap on it is a click.
 */
public class MyTargetView extends FrameLayout {

    public interface MyTargetViewListener {
        void onLoad(MyTargetView myTargetView);

        void onNoAd(String reason, MyTargetView myTargetView);

        void onClick(MyTargetView myTargetView);
    }

    private final CustomParams customParams = new CustomParams();
    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /**
     * autoRefresh is ignored here, so an ad comes only from load; the real myTarget view refreshes
     * banners on its own when it is true.
     */
    public void init(int slotId, boolean autoRefresh) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId > 0) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void start() {}

    public void pause() {}

    public void resume() {}

    public void destroy() {
        listener = null;
    }
}
