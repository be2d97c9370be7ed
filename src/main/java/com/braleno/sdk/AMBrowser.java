/*
 * Full-screen activity that displays one URL in a WebView. When it is closed for good, it looks up
 * the web banner that opened it by the int stored in the intent and tells that banner its ad was
 * closed.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braleno.sdk.webbanner.WebBannerAdapter;

/**
 * The SDK's in-app browser: opens the URL of extra_url in a WebView. When a web banner started it
 * (the adapter's hash code under WebBannerAdapter.TAG), that adapter hears when it closes.
 */
public class AMBrowser extends Activity {

    public static final String EXTRA_URL = "extra_url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Links followed inside the page stay in this browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // isFinishing is false when the activity is destroyed only to be recreated, for example on
        // rotation, so the close is reported only when the user really leaves. If no adapter is
        // found, nothing is reported.
        if (isFinishing() && getIntent().hasExtra(WebBannerAdapter.TAG)) {
            WebBannerAdapter adapter = WebBannerAdapter.getInstance(getIntent().getIntExtra(WebBannerAdapter.TAG, 0));
            if (adapter != null) adapter.notifyAdClosed();
        }
    }
}
