/*
 * Describes the linear video part of a VAST ad: duration, skip offset, media files, tracking
 * events and click tracking, parcelable for Android. VideoDataBuilder gathers raw text and lists
 * from each Linear element passed to parseLinear. build then turns the time strings into
 * milliseconds with VastTagData.parseDuration, works out a percentage skip offset from the
 * duration, and rejects results lacking a duration above 1 ms or any media file. Media files are
 * sorted by their natural order before the object is made.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoData implements Parcelable {

    /**
     * Above 1 for every object made by build; skipOffsetMillis is -1 when no skip offset text was
     * stored.
     */
    public final int durationMillis;
    public final int skipOffsetMillis;
    public final MediaSourceData[] mediaFiles;
    public final TrackingEvent[] trackingEvents;
    public final VideoClickTracking clickTracking;

    public VideoData(int durationMillis, int skipOffsetMillis,
                     MediaSourceData[] mediaFiles, TrackingEvent[] trackingEvents,
                     VideoClickTracking clickTracking) {
        this.durationMillis = durationMillis;
        this.skipOffsetMillis = skipOffsetMillis;
        this.mediaFiles = mediaFiles;
        this.trackingEvents = trackingEvents;
        this.clickTracking = clickTracking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.durationMillis);
        dest.writeInt(this.skipOffsetMillis);
        // writeTypedArray pairs with createTypedArray through each type's CREATOR, and the write
        // order must match the Parcel constructor.
        dest.writeTypedArray(this.mediaFiles, flags);
        dest.writeTypedArray(this.trackingEvents, flags);
        dest.writeParcelable(this.clickTracking, flags);
    }

    protected VideoData(Parcel in) {
        this.durationMillis = in.readInt();
        this.skipOffsetMillis = in.readInt();
        this.mediaFiles = in.createTypedArray(MediaSourceData.CREATOR);
        this.trackingEvents = in.createTypedArray(TrackingEvent.CREATOR);
        this.clickTracking = in.readParcelable(VideoClickTracking.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoData> CREATOR = new
            Parcelable.Creator<VideoData>() {
                @Override
                public VideoData createFromParcel(Parcel source) {
                    return new VideoData(source);
                }

                @Override
                public VideoData[] newArray(int size) {
                    return new VideoData[size];
                }
            };

    public static class VideoDataBuilder {
        private String durationText;
        private String skipOffsetText;
        /**
         * Each MediaFiles element replaces this list, while trackingEvents are appended, so across
         * wrapper levels tracking from every level is kept but only the last media list survives.
         */
        private List<MediaSourceData> mediaFiles = new ArrayList<>();
        private List<TrackingEvent> trackingEvents;
        private VideoClickTracking.VideoClickTrackingBuilder clickTrackingBuilder;

        public VideoDataBuilder() {
            clickTrackingBuilder = new VideoClickTracking.VideoClickTrackingBuilder();
            trackingEvents = new ArrayList<>();
        }

        public void parseLinear(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Linear");
            // Converted with parseDuration, or, for a percentage such as "10%", taken as that share
            // of the duration.
            this.skipOffsetText = XmlUtils.readAttribute(parser, "skipoffset");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equalsIgnoreCase("Duration")) {
                    this.durationText = XmlUtils.readText(parser, name);
                } else if (name.equalsIgnoreCase("TrackingEvents")) {
                    // A null result is ignored so tracking events gathered earlier stay.
                    List<TrackingEvent> tracks = XmlUtils.readList(parser, "Tracking", TrackingEvent.class);
                    if (tracks != null) {
                        this.trackingEvents.addAll(tracks);
                    }
                } else if (name.equalsIgnoreCase("MediaFiles")) {
                    this.mediaFiles = XmlUtils.readList(parser, "MediaFile", MediaSourceData.class);
                } else if (name.equalsIgnoreCase("VideoClicks")) {
                    clickTrackingBuilder.parseVideoClicks(parser);
                } else {
                    XmlUtils.skip(parser);
                }
            }
        }

        public VideoData build() {
            // -1 marks a missing value; a missing duration then fails the check below.
            int duration = -1;
            int skipOffset = -1;
            if (this.durationText != null) {
                duration = VastTagData.parseDuration(this.durationText);
            }
            // Duration is worked out first because a percentage offset needs it. Example: duration
            // 20,000 ms and "25%" give (int)(20000 * 25 / 100) = 5,000 ms; any other text goes
            // through parseDuration.
            if (this.skipOffsetText != null) {
                skipOffset = this.skipOffsetText.endsWith("%")
                        ? (int) (duration * Float.parseFloat(this.skipOffsetText.replace("%", "")) / 100)
                        : VastTagData.parseDuration(this.skipOffsetText);
            }
            MediaSourceData[] mediaFiles = this.mediaFiles.toArray(new MediaSourceData[this.mediaFiles.size()]);
            TrackingEvent[] tracks = this.trackingEvents.toArray(new TrackingEvent[this.trackingEvents.size()]);
            VideoClickTracking videoClickTracking = clickTrackingBuilder.build();
            if (mediaFiles != null && mediaFiles.length == 0) {
                mediaFiles = null;
            }
            // Durations of 1 ms or less, including the -1 for a missing Duration, are rejected
            // along with an empty media list; this exception reaches callers of
            // VastTagData.parseVast.
            if (duration <= 1 || mediaFiles == null) {
                throw new IllegalStateException("Error parsing Linear tag: all companion ad info is empty");
            }
            // Sorting an object array uses MediaSourceData's compareTo, so that class has to
            // implement Comparable or a ClassCastException is thrown.
            Arrays.sort(mediaFiles);
            return new VideoData(duration, skipOffset, mediaFiles, tracks, videoClickTracking);
        }
    }
}
