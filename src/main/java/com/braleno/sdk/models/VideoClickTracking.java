/*
 * Holds the click-through target and the click tracking URLs of a linear VAST creative, parcelable
 * for passing between Android components. VideoClickTrackingBuilder reads the children of a
 * VideoClicks element into its fields, and build turns empty values into null and returns no
 * object at all when nothing was found.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoClickTracking implements Parcelable {

    /**
     * Null when no non-empty ClickThrough was read; the two arrays are likewise null rather than
     * empty, so readers must null-check each field.
     */
    public final String clickThroughUrl;
    public final String[] clickTrackingUrls;
    public final String[] customClickUrls;

    public VideoClickTracking(String clickThroughUrl, String[] clickTrackingUrls, String[] customClickUrls) {
        this.clickThroughUrl = clickThroughUrl;
        this.clickTrackingUrls = clickTrackingUrls;
        this.customClickUrls = customClickUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; null strings and arrays survive the round trip
        // as null.
        dest.writeString(this.clickThroughUrl);
        dest.writeStringArray(this.clickTrackingUrls);
        dest.writeStringArray(this.customClickUrls);
    }

    protected VideoClickTracking(Parcel in) {
        this.clickThroughUrl = in.readString();
        this.clickTrackingUrls = in.createStringArray();
        this.customClickUrls = in.createStringArray();
    }

    public static final Parcelable.Creator<VideoClickTracking> CREATOR = new
            Parcelable.Creator<VideoClickTracking>() {
                @Override
                public VideoClickTracking createFromParcel(Parcel source) {
                    return new VideoClickTracking(source);
                }

                @Override
                public VideoClickTracking[] newArray(int size) {
                    return new VideoClickTracking[size];
                }
            };

    /**
     * One instance lives inside each VideoDataBuilder, so across wrapper levels parseVideoClicks
     * may run several times on it: each later ClickThrough replaces the earlier one while both
     * lists keep growing.
     */
    public static class VideoClickTrackingBuilder {
        private String clickThroughUrl = null;
        private List<String> clickTrackingUrls = new ArrayList<>();
        private List<String> customClickUrls = new ArrayList<>();

        public void setClickThrough(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public void addClickTracking(String clickTracking) {
            this.clickTrackingUrls.add(clickTracking);
        }

        public void addCustomClick(String customClick) {
            this.customClickUrls.add(customClick);
        }

        public void parseVideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
            // The caller must leave the parser on the VideoClicks start tag; the loop consumes
            // children up to its end tag and skips unknown elements whole.
            parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Child names match ignoring case, so clickthrough and ClickThrough are handled
                // alike.
                if (name.equalsIgnoreCase("ClickThrough")) {
                    String click = XmlUtils.readText(parser, name);
                    setClickThrough(click);
                } else if (name.equalsIgnoreCase("ClickTracking")) {
                    String click = XmlUtils.readText(parser, name);
                    addClickTracking(click);
                } else if (name.equalsIgnoreCase("CustomClick")) {
                    String click = XmlUtils.readText(parser, name);
                    addCustomClick(click);
                } else {
                    XmlUtils.skip(parser);
                }
            }
        }

        public VideoClickTracking build() {
            String clickThroughUrl = this.clickThroughUrl;
            String[] clickTrackingUrls = new String[this.clickTrackingUrls.size()];
            String[] customClickUrls = new String[this.customClickUrls.size()];
            clickTrackingUrls = this.clickTrackingUrls.toArray(clickTrackingUrls);
            customClickUrls = this.customClickUrls.toArray(customClickUrls);
            // Both null and "" become null here.
            if (TextUtils.isEmpty(clickThroughUrl)) {
                clickThroughUrl = null;
            }
            if (clickTrackingUrls.length == 0) {
                clickTrackingUrls = null;
            }
            if (customClickUrls.length == 0) {
                customClickUrls = null;
            }
            // Example: one ClickTracking and nothing else gives a null clickThroughUrl, a
            // one-element clickTrackingUrls and a null customClickUrls; with no children at all
            // null is returned and VideoData stores a null clickTracking.
            if (clickThroughUrl == null
                    && clickTrackingUrls == null
                    && customClickUrls == null) {
                return null;
            }
            return new VideoClickTracking(clickThroughUrl, clickTrackingUrls, customClickUrls);
        }
    }
}
