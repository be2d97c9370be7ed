/*
 * Holds one companion ad parsed from a <Companion> XML element. EndCardBuilder.parse reads that
 * element from an XmlPullParser that is positioned on its start tag, collecting the id, size,
 * creative resources, click-through and tracking data. build() then copies the collected lists
 * into arrays and returns an immutable EndCardData, or null when there is nothing to display.
 * StaticResource and TrackingEvent each parse their own child elements from the same parser. In
 * every class here, the Parcel constructor reads fields in the order writeToParcel writes them.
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

/**
 * Companion ad payload parsed from a &lt;Companion&gt; tag
 */
public class EndCardData implements Parcelable {

	/**
	 * This is an array because the builder collects ids in a list. Calling parse for several
	 * Companion elements on one builder appends one id per call, while later single-valued fields
	 * overwrite earlier ones.
	 */
	public final Integer[] ids;
	public final int width;
	public final int height;
	public final StaticResource resource;
	public final String iframeResource;
	public final String htmlResource;
	public final String altText;
	public final String clickThroughUrl;
	public final String[] clickTrackingUrls;
	public final TrackingEvent[] trackingEvents;

	public EndCardData(Integer[] ids, int width, int height, StaticResource resource, String iframeResource, String htmlResource, String altText, String clickThroughUrl, String[] clickTrackingUrls, TrackingEvent[] trackingEvents) {
		this.ids = ids;
		this.width = width;
		this.height = height;
		this.resource = resource;
		this.iframeResource = iframeResource;
		this.htmlResource = htmlResource;
		this.altText = altText;
		this.clickThroughUrl = clickThroughUrl;
		this.clickTrackingUrls = clickTrackingUrls;
		this.trackingEvents = trackingEvents;
	}

	protected EndCardData(Parcel in) {
		// The cast holds because writeToParcel writes this field as an Integer[] via
		// writeSerializable.
		ids = (Integer[]) in.readSerializable();
		width = in.readInt();
		height = in.readInt();
		resource = in.readParcelable(StaticResource.class.getClassLoader());
		iframeResource = in.readString();
		htmlResource = in.readString();
		altText = in.readString();
		clickThroughUrl = in.readString();
		clickTrackingUrls = in.createStringArray();
		trackingEvents = in.createTypedArray(TrackingEvent.CREATOR);
	}

	public static final Creator<EndCardData> CREATOR = new Creator<EndCardData>() {
		@Override
		public EndCardData createFromParcel(Parcel in) {
			return new EndCardData(in);
		}

		@Override
		public EndCardData[] newArray(int size) {
			return new EndCardData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(ids);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeParcelable(resource, flags);
		dest.writeString(iframeResource);
		dest.writeString(htmlResource);
		dest.writeString(altText);
		dest.writeString(clickThroughUrl);
		dest.writeStringArray(clickTrackingUrls);
		dest.writeTypedArray(trackingEvents, flags);
	}

	public static class EndCardBuilder {
		private List<Integer> ids;
		/**
		 * These are boxed and stay null until parse runs. A builder that never parsed returns null
		 * from build before they would be unboxed, because its resource and both HTML/iframe
		 * strings are also unset.
		 */
		private Integer width;
		private Integer height;
		private StaticResource resource;
		private String iframeResource;
		private String htmlResource;
		private String altText;
		private String clickThroughUrl;
		private List<String> clickTrackingUrls;
		private List<TrackingEvent> trackingEvents;

		public EndCardBuilder() {
			ids = new ArrayList<>();
			clickTrackingUrls = new ArrayList<>();
			trackingEvents = new ArrayList<>();
		}

		/**
		 * Precondition: the parser is on a START_TAG named Companion, otherwise require throws
		 * XmlPullParserException. Child names match case-insensitively. CompanionClickTracking and
		 * TrackingEvents accumulate across repeats, each resource or text tag keeps its last
		 * value, and unknown children are handed to XmlUtils.skip. The final require checks that
		 * the loop stopped on </Companion>.
		 */
		public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
			parser.require(XmlPullParser.START_TAG, null, "Companion");
			ids.add(Integer.valueOf(XmlUtils.getIntAttribute(parser, "id")));
			width = XmlUtils.getIntAttribute(parser, "width");
			height = XmlUtils.getIntAttribute(parser, "height");

			while(parser.next() != XmlPullParser.END_TAG) {
				// Text and other non-start events between child elements are ignored.
				if(parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if(name.equalsIgnoreCase("CompanionClickTracking")) {
					clickTrackingUrls.add(XmlUtils.readText(parser, name));
				} else if(name.equalsIgnoreCase("TrackingEvents")) {
					// readList can return null, so it is only merged when a list came back.
					List<TrackingEvent> list = XmlUtils.readList(parser, "Tracking", TrackingEvent.class);
					if (list != null) {
						trackingEvents.addAll(list);
					}
				} else if(name.equalsIgnoreCase("StaticResource")) {
					// StaticResource throws IllegalStateException on empty text, and this
					// propagates out of parse instead of dropping just that resource.
					resource = new StaticResource(parser);
				} else if(name.equalsIgnoreCase("IFrameResource")) {
					iframeResource = XmlUtils.readText(parser, name);
				} else if(name.equalsIgnoreCase("HTMLResource")) {
					htmlResource = XmlUtils.readText(parser, name);
				} else if(name.equalsIgnoreCase("AltText")) {
					altText = XmlUtils.readText(parser, name);
				} else if(name.equalsIgnoreCase("CompanionClickThrough")) {
					clickThroughUrl = XmlUtils.readText(parser, name);
				} else {
					XmlUtils.skip(parser);
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "Companion");
		}

		/**
		 * Returns null when there is no usable creative. For example, a null resource with an
		 * empty iframeResource and a null htmlResource gives null, while a null resource with a
		 * non-empty htmlResource still builds. A StaticResource with a non-empty uri always
		 * builds.
		 */
		public EndCardData build() {
			Integer[] _ids = ids.toArray(new Integer[ids.size()]);
			String[] _clickTrackingUrls = clickTrackingUrls.toArray(new String[clickTrackingUrls.size()]);
			TrackingEvent[] _trackingEvents = trackingEvents.toArray(new TrackingEvent[trackingEvents.size()]);

			// A parsed StaticResource cannot have a missing uri, because its constructor throws
			// first. One restored from a Parcel can, though, which is why this check is needed.
			if(resource == null || resource.isUriMissing()) {
				if(TextUtils.isEmpty(iframeResource) && TextUtils.isEmpty(htmlResource)) {
					return null;
				}
			}

			return new EndCardData(_ids, width, height, resource, iframeResource, htmlResource, altText, clickThroughUrl, _clickTrackingUrls, _trackingEvents);
		}
	}

	/**
	 * Wrapper for static resource in a companion ad.
	 */
	public static class StaticResource implements Parcelable {
		public final String creativeType;
		public final String uri;

		/**
		 * Parse a static resource in a companion ad.
		 */
		public StaticResource(XmlPullParser parser) throws XmlPullParserException, IOException {
			// The creativeType attribute must be read before readText, because XmlPullParser
			// attributes are only available while the parser sits on the start tag.
			parser.require(XmlPullParser.START_TAG, null, "StaticResource");
			this.creativeType = XmlUtils.readAttribute(parser, "creativeType");
			this.uri = XmlUtils.readText(parser, "StaticResource");

			// A missing or empty body is rejected with an unchecked exception that is not listed
			// in the throws clause.
			if (TextUtils.isEmpty(this.uri))
				throw new IllegalStateException("Error parsing CompanionAd tag: companion ad static resource not found");
		}

		protected StaticResource(Parcel in) {
			creativeType = in.readString();
			uri = in.readString();
		}

		/**
		 * Uses a case-sensitive prefix test: "image/png" gives true, "Image/png" or "text/html"
		 * give false, and a null creativeType gives false.
		 */
		public boolean isImage() {
			if(this.creativeType == null) {
				return false;
			} else {
				return this.creativeType.startsWith("image");
			}
		}

		public boolean isUriMissing() {
			return TextUtils.isEmpty(this.uri);
		}

		public static final Creator<StaticResource> CREATOR = new Creator<StaticResource>() {
			@Override
			public StaticResource createFromParcel(Parcel in) {
				return new StaticResource(in);
			}

			@Override
			public StaticResource[] newArray(int size) {
				return new StaticResource[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Must stay in the same order as the Parcel constructor above: creativeType, then uri.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(creativeType);
			dest.writeString(uri);
		}
	}
}
