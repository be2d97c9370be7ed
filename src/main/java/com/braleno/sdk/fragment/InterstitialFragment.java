/*
 * Shows an HTML interstitial. The network record arrives as a Parcelable argument and its body is
 * loaded into a CustomWebView. Every user or page event goes to the host activity as an AdEvent
 * URI through OnFragmentInteractionListener. A click inside the page opens the URL in AMBrowser
 * and reports a click, the first finished page load reports an impression, and the close button or
 * back key report a close, leaving the host to act on it.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.R;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.AdEvent;
import com.braleno.sdk.views.CustomWebView;

public class InterstitialFragment extends BaseFragment implements View.OnClickListener {

    private OnFragmentInteractionListener listener;

    private View rootView;
    private CustomWebView webView;
    private View closeButton;

    private AdResponse.MediationNetwork network;

    public static InterstitialFragment newInstance(AdResponse.MediationNetwork network) {
        InterstitialFragment fragment = new InterstitialFragment();
        Bundle args = new Bundle();
        // The key is the record class's simple name, which onCreate reads back.
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interstitial, container, false);

        webView = rootView.findViewById(R.id.webView);

        closeButton = rootView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        webView.setListener(webListener);
        // Relies on network having been set in onCreate from the arguments that newInstance
        // stored.
        webView.loadContent(null, network.body.body);

        return rootView;
    }

    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host makes attaching throw, so the
        // fragment cannot be shown without one.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener turns any later notifyListener call, such as a late page callback,
        // into a no-op.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            notifyListener(AdEvent.ACTION_INTERSTITIAL_CLOSE.getUri());
        }
    }

    private CustomWebView.WebViewListener webListener = new CustomWebView.WebViewListener() {
        // Kept per listener, and so per fragment instance, so a second page finish does not report
        // a second impression.
        private boolean impressionFired = false;
        @Override
        public String onOpenUrl(String url) {
            // Opens the URL in AMBrowser with the interstitial ad type as an extra, then reports
            // the click to the host.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, AMBrowser.class);
            intent.putExtra(AMBrowser.EXTRA_URL, url);
            intent.putExtra(AdType.class.getSimpleName(), AdType.INTERSTITIAL);
            activity.startActivity(intent);
            notifyListener(AdEvent.ACTION_INTERSTITIAL_CLICK.getUri());
            return null;
        }

        @Override
        public void onPageFinished(String url) {
            if (!impressionFired) {
                impressionFired = true;
                notifyListener(AdEvent.EVENT_INTERSTITIAL_IMPRESSION.getUri());
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // Back is always consumed and treated like the close button; the host decides whether to
        // close.
        notifyListener(AdEvent.ACTION_INTERSTITIAL_CLOSE.getUri());
        return true;
    }
}
