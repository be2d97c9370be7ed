/*
 * WebView with JavaScript on whose WebViewClient reports link taps and finished pages to one
 * replaceable listener; markup is loaded from a string with a base URL, so relative links resolve
 * against that URL.
 */
package com.braleno.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that shows ad markup. A tapped link is handed to the listener's onOpenUrl instead of
 * loading in place.
 */
public class CustomWebView extends WebView {

    /**
     * Events of the ad page.
     */
    public interface WebViewListener {
        String onOpenUrl(String url);

        void onPageFinished(String url);
    }

    private WebViewListener listener;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) listener.onOpenUrl(url);
                // Returning true keeps the WebView from loading the URL itself, whether or not a
                // listener is set; the String result of onOpenUrl is not used.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(url);
            }
        });
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void loadContent(String baseUrl, String html) {
        // No history URL is passed; the markup is read as UTF-8 text/html.
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
