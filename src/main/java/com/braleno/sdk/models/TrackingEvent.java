/*
 * Holds one tracking event from a <Tracking> element: the name from its event attribute and the
 * URL in its text. The pair is parceled in that same order, and getType maps the raw name to an
 * EventType.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A single tracking event parsed from a &lt;Tracking&gt; tag
 */
public class TrackingEvent implements Parcelable {

	public final String event;
	public final String url;

	/**
	 * The event attribute is read before readText, because attributes are only available while the
	 * parser is on the start tag.
	 */
	public TrackingEvent(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "Tracking");

		this.event = XmlUtils.readAttribute(parser, "event");
		this.url = XmlUtils.readText(parser, "Tracking");
	}

	protected TrackingEvent(Parcel in) {
		event = in.readString();
		url = in.readString();
	}

	public static final Creator<TrackingEvent> CREATOR = new Creator<TrackingEvent>() {
		@Override
		public TrackingEvent createFromParcel(Parcel in) {
			return new TrackingEvent(in);
		}

		@Override
		public TrackingEvent[] newArray(int size) {
			return new TrackingEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(event);
		dest.writeString(url);
	}

	public enum EventType {
		CREATIVE_VIEW,
		START,
		FIRST_QUARTILE,
		MIDPOINT,
		THIRD_QUARTILE,
		COMPLETE,
		MUTE,
		UNMUTE,
		PAUSE,
		REWIND,
		RESUME,
		SKIP,
		UNKNOWN;

		/**
		 * Matching is case-sensitive. Any other value, for example "Start" or "progress", is
		 * logged and mapped to UNKNOWN. A null name throws NullPointerException from the String
		 * switch.
		 */
		public static EventType fromName(String name) {
			switch (name) {
				case "creativeView": return CREATIVE_VIEW;
				case "start": return START;
				case "firstQuartile": return FIRST_QUARTILE;
				case "midpoint": return MIDPOINT;
				case "thirdQuartile": return THIRD_QUARTILE;
				case "complete": return COMPLETE;
				case "mute": return MUTE;
				case "unmute": return UNMUTE;
				case "pause": return PAUSE;
				case "rewind": return REWIND;
				case "resume": return RESUME;
				case "skip": return SKIP;
				default:
					Logger.log(TrackingEvent.class.getSimpleName(), "Unknown tracking event: " + name);
					return UNKNOWN;
			}
		}
	}

	/**
	 * The result is not cached: each call maps the name again and logs again for an unknown name.
	 */
	public EventType getType() {
		return EventType.fromName(event);
	}
}
