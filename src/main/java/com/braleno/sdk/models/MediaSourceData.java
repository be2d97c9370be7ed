/*
 * Holds one VAST MediaFile, read either from an XML pull parser standing on its start tag or back
 * from a Parcel. The XML constructor reads five attributes and then takes the element's text as
 * the URL. The Parcel path restores the same six fields, and compareTo ranks sources so that a
 * sorted list starts with the preferred one.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One VAST MediaFile: its attributes and URL. The natural order puts the one to play first:
 * MP4 before other types, then the higher bitrate.
 */
public class MediaSourceData implements Parcelable, Comparable<MediaSourceData> {

    public final String delivery;
    public final String type;
    public final int width;
    public final int height;
    public final int bitrate;
    public final String url;

    public MediaSourceData(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the parser stands on a MediaFile start tag, so the
        // attributes are read from the right element.
        parser.require(XmlPullParser.START_TAG, null, "MediaFile");
        delivery = XmlUtils.readAttribute(parser, "delivery");
        type = XmlUtils.readAttribute(parser, "type");
        width = XmlUtils.getIntAttribute(parser, "width");
        height = XmlUtils.getIntAttribute(parser, "height");
        bitrate = XmlUtils.getIntAttribute(parser, "bitrate");
        url = XmlUtils.readText(parser, "MediaFile");
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a change to one needs
     * the same change to the other.
     */
    protected MediaSourceData(Parcel in) {
        delivery = in.readString();
        type = in.readString();
        width = in.readInt();
        height = in.readInt();
        bitrate = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(delivery);
        dest.writeString(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSourceData> CREATOR = new Creator<MediaSourceData>() {
        @Override
        public MediaSourceData createFromParcel(Parcel in) {
            return new MediaSourceData(in);
        }

        @Override
        public MediaSourceData[] newArray(int size) {
            return new MediaSourceData[size];
        }
    };

    private boolean isMp4() {
        // Case-insensitive, and false for a null type.
        return "video/mp4".equalsIgnoreCase(type);
    }

    @Override
    public int compareTo(MediaSourceData other) {
        if (isMp4() != other.isMp4()) {
            return isMp4() ? -1 : 1;
        }
        // The arguments are reversed to sort by descending bitrate. For example, mp4 at 1000, mp4
        // at 500 and webm at 2000 sort as mp4 1000, mp4 500, webm 2000. Two entries of the same
        // kind and bitrate compare as 0.
        return Integer.compare(other.bitrate, bitrate);
    }
}
