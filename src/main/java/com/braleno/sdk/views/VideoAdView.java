/*
 * Wraps a centered, full-size VideoView and drives it from MediaPlayer callbacks:
 * setupVideoFromVast sets the source, onPrepared starts playback and sends the start tracking, and
 * onCompletion marks the ad done. The started, finished and position fields carry state across
 * prepares, pauses and resumes, so a video is never tracked twice or replayed after it ends.
 */
package com.braleno.sdk.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.braleno.sdk.loader.ApiRequestTask;
import com.braleno.sdk.models.VastTagData;

import java.io.IOException;

/**
 * Plays the first media file of a VAST ad in a VideoView and reports its progress to a
 * VideoListener. The VAST impression URLs are sent when the video starts.
 */
public class VideoAdView extends FrameLayout {

    /**
     * Events of the video.
     */
    public interface VideoListener {
        void onVideoReady();

        void onVideoStarted();

        void onVideoCompleted();

        void onVideoClicked();
    }

    private final VideoView videoView;
    private VideoListener listener;
    private VastTagData vastData;
    /**
     * Set on the first start and never cleared, so impressions and onVideoStarted fire at most
     * once per view.
     */
    private boolean started = false;
    /**
     * Set on completion; blocks both the restart in onPrepared and resume.
     */
    private boolean finished = false;
    /**
     * Playback position in milliseconds, saved by pause for resume to seek back to.
     */
    private int position = 0;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onVideoReady fires on every prepare, even for a finished video.
                if (listener != null) listener.onVideoReady();
                // A finished video is not played again when the player is prepared anew.
                if (finished) return;
                videoView.start();
                if (!started) {
                    started = true;
                    // Reads vastData, so setupVideoFromVast must have run before the player
                    // prepares; each impression URL gets its own ApiRequestTask.
                    for (String url : vastData.impressionUrls) {
                        new ApiRequestTask<>(Void.class).execute(url);
                    }
                    if (listener != null) listener.onVideoStarted();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished = true;
                if (listener != null) listener.onVideoCompleted();
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onVideoClicked();
            }
        });
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IOException when the VAST data holds no media file to play.
     */
    public void setupVideoFromVast(VastTagData vastData) throws IOException {
        if (vastData == null || vastData.videoData == null || vastData.videoData.mediaFiles == null) {
            throw new IOException("No media file in the VAST data");
        }
        this.vastData = vastData;
        // Only the first media file is played; the data is kept so that onPrepared can send its
        // impressions.
        videoView.setVideoURI(Uri.parse(vastData.videoData.mediaFiles[0].url));
    }

    public void resume() {
        if (finished) return;
        // Seeks back to where pause left off, for example 12000 ms in, before starting again.
        videoView.seekTo(position);
        videoView.start();
    }

    public void pause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    public boolean isFinished() {
        return finished;
    }
}
