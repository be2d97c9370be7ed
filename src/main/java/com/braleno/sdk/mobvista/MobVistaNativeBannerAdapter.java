/*
 * Shows a MobVista native ad inside a FrameLayout banner. createView makes the empty container and
 * keeps it weakly, and load builds the request properties and handler once, then requests an ad.
 * When a campaign arrives, its content is inflated into the container, the container is registered
 * with the handler, the next ad is preloaded and loaded is reported. Shown is reported later, when
 * the icon image has been fetched. destroy releases the handler, cancels the icon task and clears
 * the properties, so the next load starts from scratch.
 */
package com.braleno.sdk.mobvista;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.R;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.loader.DrawableTask;
import com.braleno.sdk.models.AdResponse;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mobvista Native Banner Integration
 */
public class MobVistaNativeBannerAdapter extends BannerAdapter {

    /**
     * Created on the first load and released and nulled by destroy; onAdLoaded uses null as its
     * cue to ignore late callbacks.
     */
    private MvNativeHandler nativeHandler;
    /**
     * Holds the icon download currently in flight, so a newer bind or destroy can cancel it.
     */
    private DrawableTask imageTask;
    private Map<String, Object> params;
    /**
     * The container from createView, held weakly; onAdLoaded fails the ad if it has been
     * collected.
     */
    private WeakReference<View> viewRef;

    public MobVistaNativeBannerAdapter(AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(context, network, size);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public View createView(Activity activity) {
        FrameLayout view = new FrameLayout(activity.getBaseContext());
        viewRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public void load(final Activity activity) {
        // Built once and reused by every load and by the preload after each loaded ad; destroy
        // clears them, so the next load rebuilds them.
        if (params == null) {
            params = MvNativeHandler.getNativeProperties(getNetwork().placementId);
            params.put("layout_type", 0);
            params.put("unit_id", getNetwork().placementId);
            List<NativeListener.Template> list = new ArrayList<>();
            list.add(new NativeListener.Template(3, 1));
            params.put("native_info", MvNativeHandler.getTemplateString(list));
        }

        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(params, activity);
            nativeHandler.addTemplate(new NativeListener.Template(3, 1));
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {

                @Override
                public void onAdLoaded(List<Campaign> campaigns, int template) {
                    if (nativeHandler == null) {
                        return;
                    }
                    Campaign campaign = null;
                    // Only the first campaign is used; a null or empty list is reported as a
                    // failure.
                    if (campaigns != null && campaigns.size() > 0) {
                        campaign = campaigns.get(0);
                    }
                    if (campaign == null) {
                        notifyAdFailed(new SdkException("onAdLoaded: ad info not found"));
                        return;
                    }
                    View view = viewRef == null ? null : viewRef.get();
                    if (view == null) {
                        notifyAdFailed(new SdkException("Banner view not found"));
                        return;
                    }
                    // The campaign is bound to the container before it is registered with the
                    // handler, so registration sees the inflated content.
                    bindCampaign(view, campaign);
                    nativeHandler.registerView(view, campaign);
                    // Preloading with the same params readies the next ad once this one is bound.
                    MobVistaSDKFactory.getMobVistaSDK().preload(params);
                    // Loaded is reported before the icon arrives; shown comes only from the icon
                    // callback, so a campaign with an empty icon URL never reports shown.
                    notifyAdLoaded();
                }

                @Override
                public void onLoggingImpression(int i) {
                    // Do nothing
                }

                @Override
                public void onAdLoadError(String message) {
                    notifyAdFailed(new SdkException("onAdLoadError: " + message));
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    notifyAdClicked();
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {
                    // Do nothing
                }
            });
        }
        nativeHandler.load();
    }

    /**
     * Fills the container from the campaign: it inflates the banner layout, sizes the container
     * from the banner size, starts the icon download and sets the title, description and
     * call-to-action text. Any view that the layout lacks is skipped.
     */
    private void bindCampaign(View view, Campaign campaign) {
        if (view == null || campaign == null) {
            return;
        }
        // An earlier ad's content is removed first, so the container holds one copy.
        ((ViewGroup) view).removeAllViews();
        // Passing the container as root attaches the inflated layout to it.
        LayoutInflater.from(view.getContext()).inflate(R.layout.mobvista_native_banner_view, (ViewGroup) view);
        final ImageView icon = view.findViewById(R.id.mobvista_banner_iv_icon);
        TextView name = view.findViewById(R.id.mobvista_banner_tv_title);
        TextView desc = view.findViewById(R.id.mobvista_banner_tv_app_desc);
        TextView cta = view.findViewById(R.id.mobvista_banner_tv_cta);

        int bannerHeight = BannerAd.computeBannerHeight(view.getContext(), getSize());
        // The container must already carry layout params, which usually comes from being added to
        // a parent; the height set here is the one also given to the icon.
        view.getLayoutParams().height = bannerHeight;

        if (icon != null && !TextUtils.isEmpty(campaign.getIconUrl())) {
            // The icon is made square, its side equal to the banner height.
            icon.getLayoutParams().height = bannerHeight;
            icon.getLayoutParams().width = bannerHeight;
            // Cancelling the earlier task keeps an older icon from landing after a newer ad has
            // been bound.
            if (imageTask != null) {
                imageTask.cancel(true);
            }
            imageTask = new DrawableTask(view.getResources());
            imageTask.setCallback(new DrawableTask.DrawableCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (icon.getContext() == null) {
                        return;
                    }
                    icon.setImageDrawable(drawable);
                    notifyAdShown();
                }
            });
            imageTask.execute(campaign.getIconUrl());
        }
        if (name != null) {
            // Appending "" turns the value into a String before setText.
            name.setText(campaign.getAppName() + "");
        }
        if (desc != null) {
            desc.setText(campaign.getAppDesc() + "");
        }
        if (cta != null) {
            cta.setText(campaign.getAdCall());
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Releasing and nulling the handler makes any onAdLoaded that is still pending return
        // early.
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
        // With params null, the next load rebuilds both the properties and the handler.
        params = null;
    }
}
