/*
 * Plays a VAST video ad. onCreate parses the VAST document from the network record's body, and
 * onCreateView hands the parsed data to a VideoAdView. Playback events are reported to the host
 * activity as AdEvent URIs through OnFragmentInteractionListener, and parse or setup errors go to
 * the listener's onError instead of being thrown. shouldAutoPlay is saved across recreation and
 * decides whether onResume restarts playback. The close button reports a close at any time, the
 * back key only once the video has finished.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.R;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.util.AdEvent;
import com.braleno.sdk.views.VideoAdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class VideoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = VideoFragment.class.getSimpleName();

    private OnFragmentInteractionListener listener;

    /**
     * True until the video completes and restored from saved state, so a recreated fragment does
     * not replay a finished video on resume.
     */
    private boolean shouldAutoPlay = true;
    private View rootView;
    private VideoAdView videoView;
    private View closeButton;

    private AdResponse.MediationNetwork network;
    private VastTagData vastData;

    public static VideoFragment newInstance(AdResponse.MediationNetwork network) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag saved under the same key in onSaveInstanceState.
        if (savedInstanceState != null) {
            shouldAutoPlay = savedInstanceState.getBoolean("should_auto_play");
        }
        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
            try {
                vastData = VastTagData.parseVast(network.body.body);
            } catch (XmlPullParserException | IOException e) {
                // onAttach runs before onCreate in the fragment lifecycle, so the listener is
                // already set when a parse error is reported.
                listener.onError(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        closeButton = rootView.findViewById(R.id.closeButton);
        videoView = rootView.findViewById(R.id.videoView);

        try {
            videoView.setListener(videoListener);
            // An IOException from setup reaches the host through onError, and the view is still
            // returned.
            videoView.setupVideoFromVast(vastData);
        } catch (IOException e) {
            listener.onError(e);
        }

        closeButton.setOnClickListener(this);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_auto_play", shouldAutoPlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After completion the flag is false, so coming back to the fragment does not restart the
        // finished video.
        if (videoView != null && shouldAutoPlay) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            notifyListener(AdEvent.ACTION_VIDEO_CLOSE.getUri());
        }
    }

    private VideoAdView.VideoListener videoListener = new VideoAdView.VideoListener() {
        @Override
        public void onVideoReady() {

        }

        @Override
        public void onVideoCompleted() {
            // Clearing the flag keeps onResume from restarting a finished video.
            shouldAutoPlay = false;
            closeButton.setVisibility(View.VISIBLE);
            notifyListener(AdEvent.EVENT_VIDEO_COMPLETE.getUri());
        }

        @Override
        public void onVideoStarted() {
            // Each start sets the flag again and reports an impression, so a video that starts
            // twice reports twice.
            shouldAutoPlay = true;
            notifyListener(AdEvent.EVENT_VIDEO_IMPRESSION.getUri());
        }

        @Override
        public void onVideoClicked() {
            notifyListener(AdEvent.ACTION_VIDEO_CLICK.getUri());
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returning true in both cases consumes the back press, so the key alone never leaves the
        // ad.
        if (videoView.isFinished()) {
            // If video has ended, close on back, on the other hand, don't exit on back
            notifyListener(AdEvent.ACTION_VIDEO_CLOSE.getUri());
        }
        return true;
    }
}
