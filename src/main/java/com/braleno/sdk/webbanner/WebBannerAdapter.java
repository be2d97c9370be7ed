/*
 * Shows an HTML banner from the network response in a custom web view and opens tapped links in
 * the SDK's in-app browser activity. createView does all the loading work. It builds the view,
 * loads the body markup and posts a loaded notification after 100 ms, so load has nothing left to
 * do. When a link opens, the adapter is stored in a static map under an integer key, and the same
 * key goes into the browser intent so the browser can find the adapter again through getInstance.
 */
package com.braleno.sdk.webbanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.adapter.AdContext;
import com.braleno.sdk.adapter.BannerAdapter;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.InstanceMap;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.UiThread;
import com.braleno.sdk.views.CustomWebView;

import java.lang.ref.WeakReference;

public class WebBannerAdapter extends BannerAdapter {

    public static final String TAG = WebBannerAdapter.class.getSimpleName();

    /**
     * Static, so it is shared by all banner instances; entries are added in onOpenUrl.
     */
    private static final InstanceMap<Integer, WebBannerAdapter> instances = new InstanceMap<>();

    /**
     * Looks up the adapter by the integer key that onOpenUrl placed in the browser intent under
     * TAG.
     */
    public static WebBannerAdapter getInstance(Integer hashCode) {
        Logger.debug(TAG, "Number of instances = " + instances.size());
        return instances.get(hashCode);
    }

    private WeakReference<CustomWebView> webViewRef;

    public WebBannerAdapter(final AdContext context, AdResponse.MediationNetwork network, AMBannerSize size) {
        super(context, network, size);
    }

    @Override
    public void onPause() {
        // pause webview
        final CustomWebView webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // resume webview
        final CustomWebView webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        final CustomWebView webView = webViewRef == null ? null : webViewRef.get();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public View createView(Activity activity) {
        CustomWebView webView = new CustomWebView(activity);
        webView.setListener(webViewListener);
        // The response body's markup is loaded as the page content, with null passed as the first
        // argument.
        webView.loadContent(null, getNetwork().body.body);
        webViewRef = new WeakReference<>(webView);
        // Loaded is reported on a fixed 100 ms timer after the content is handed to the view, not
        // when the page finishes; a finished page reports shown instead.
        UiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyAdLoaded();
            }
        }, 100L);
        return webView;
    }

    @Override
    public void load(Activity activity) {
    }

    private final CustomWebView.WebViewListener webViewListener = new CustomWebView.WebViewListener() {
        @Override
        public String onOpenUrl(final String url) {
            // Register this adapter so the browser activity can find it, then open the URL there
            Context context = webViewRef.get().getContext();
            // This hashCode belongs to the listener object, because the anonymous class inherits
            // hashCode. The same value is used as the map key and as the intent extra, so the two
            // match.
            Integer hashcode = hashCode();
            instances.put(hashcode, WebBannerAdapter.this);
            Intent intent = new Intent(context, AMBrowser.class);
            intent.putExtra(AMBrowser.EXTRA_URL, url);
            intent.putExtra(AdType.class.getSimpleName(), AdType.BANNER);
            intent.putExtra(WebBannerAdapter.TAG, hashcode);
            context.startActivity(intent);
            // Every link opened in the banner also counts as one click.
            notifyAdClicked();
            return null;
        }

        @Override
        public void onPageFinished(String url) {
            // Each call here reports the banner as shown.
            notifyAdShown();
        }
    };
}
