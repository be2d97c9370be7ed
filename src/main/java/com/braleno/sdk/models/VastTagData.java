/*
 * Parses a VAST XML document into an immutable, parcelable ad description. parseVast starts
 * readVast with a fresh pull parser and VastTagBuilder, and readVast walks the root's Ad and Error
 * children, handing each Wrapper or InLine body to VastTagBuilder.parseInline. parseInline fills
 * the shared builder and passes Linear and CompanionAds markup on to the video and end-card
 * builders. When a wrapper yields tag text, readVast runs again with the same parser and builder,
 * so lists grow across levels while single-valued fields keep the last value read. build fails
 * unless video data with media files was found.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastTagData implements Parcelable {

    /**
     * Filled by VastTagBuilder.build from the version attribute of each VAST element read, one
     * entry per document level; the Ad id attributes go to adIds instead.
     */
    public final String[] ids;
    public final String[] adSystems;
    public final String[] adIds;
    public final String adTitle;
    public final String description;
    public final String advertiser;
    public final String[] impressionUrls;
    /**
     * Holds the text of Error elements from the VAST root and from Wrapper or InLine bodies,
     * gathered across every level read.
     */
    public final String[] errorUrls;
    public final VideoData videoData;
    public final EndCardData endCardData;

    public VastTagData(String[] ids, String[] adSystems, String[] adIds, String adTitle, String description,
                       String advertiser, String[] impressionUrls, String[] errorUrls,
                       VideoData videoData, EndCardData endCardData) {
        this.ids = ids;
        this.adSystems = adSystems;
        this.adIds = adIds;
        this.adTitle = adTitle;
        this.description = description;
        this.advertiser = advertiser;
        this.impressionUrls = impressionUrls;
        this.errorUrls = errorUrls;
        this.videoData = videoData;
        this.endCardData = endCardData;
    }

    /**
     * Besides XmlPullParserException and IOException for bad markup, this can throw
     * IllegalStateException when media files or duration are missing or a VASTAdTagURI is empty,
     * and NumberFormatException from parseDuration.
     */
    public static VastTagData parseVast(String vastRawData)
            throws XmlPullParserException, IOException {
        return readVast(vastRawData, null, null);
    }

    // Parses the VAST document; a wrapper's ad tag is parsed again into the same builder
    private static VastTagData readVast(String vastRawData, XmlPullParser parser,
                                        VastTagBuilder tagBuilder)
            throws XmlPullParserException, IOException {
        // Only the outermost call creates and configures a parser; the recursive call reuses it,
        // and setInput restarts it on the new text, dropping the old position.
        if (parser == null) {
            parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        }
        vastRawData = vastRawData.trim();
        parser.setInput(new StringReader(vastRawData));
        // nextTag moves past leading whitespace to the first tag, and require throws
        // XmlPullParserException unless that tag is a VAST start tag.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        if (tagBuilder == null) {
            tagBuilder = new VastTagBuilder();
        }
        String vastVersion = XmlUtils.readAttribute(parser, "version");
        // Runs once per level, so a wrapper document followed by an inline one leaves two versions
        // in the builder.
        tagBuilder.addVersion(vastVersion);
        String adTag = null;
        // The loop stops at the first END_TAG that next() returns, which has to be the closing
        // VAST tag, so each branch must leave the parser on its own child's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase("Error")) {
                String error = XmlUtils.readText(parser, name);
                tagBuilder.addError(error);
            } else if (name.equalsIgnoreCase("Ad")) {
                String id = XmlUtils.readAttribute(parser, "id");
                tagBuilder.addAdId(id);
                // Moves from the Ad start tag to its first child, which parseInline requires to be
                // Wrapper or InLine.
                parser.nextTag();
                // With several Ad elements adTag is overwritten each time, so only the last Ad
                // decides whether another level is read; an inline last Ad sets it back to null.
                adTag = tagBuilder.parseInline(parser);
                // Steps onto the Ad's closing tag, so the loop goes on to the Ads and Errors after it.
                parser.nextTag();
            } else {
                XmlUtils.skip(parser);
            }
        }
        // Recursion starts only after the current document is fully read, because setInput resets
        // the shared parser; the inner call also runs build, so its checks apply there too, and
        // its result is ignored in favour of the outer build on the same builder.
        if (adTag != null) {
            readVast(adTag, parser, tagBuilder);
        }
        return tagBuilder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.ids);
        dest.writeStringArray(this.adSystems);
        dest.writeStringArray(this.adIds);
        dest.writeString(this.adTitle);
        dest.writeString(this.description);
        dest.writeString(this.advertiser);
        dest.writeStringArray(this.impressionUrls);
        dest.writeStringArray(this.errorUrls);
        dest.writeParcelable(this.videoData, flags);
        dest.writeParcelable(this.endCardData, flags);
    }

    protected VastTagData(Parcel in) {
        this.ids = in.createStringArray();
        this.adSystems = in.createStringArray();
        this.adIds = in.createStringArray();
        this.adTitle = in.readString();
        this.description = in.readString();
        this.advertiser = in.readString();
        this.impressionUrls = in.createStringArray();
        this.errorUrls = in.createStringArray();
        this.videoData = in.readParcelable(VideoData.class.getClassLoader());
        this.endCardData = in.readParcelable(EndCardData.class.getClassLoader());
    }

    /**
     * Required by the Android Parcelable contract, which looks the creator up by this exact public
     * static field name.
     */
    public static final Parcelable.Creator<VastTagData> CREATOR = new
            Parcelable.Creator<VastTagData>() {
                @Override
                public VastTagData createFromParcel(Parcel source) {
                    return new VastTagData(source);
                }

                @Override
                public VastTagData[] newArray(int size) {
                    return new VastTagData[size];
                }
            };

    /**
     * One accumulator serves every level of a parse; build does not clear its lists, so a second
     * build on the same builder includes everything gathered so far.
     */
    public static class VastTagBuilder {
        private List<String> versions = new ArrayList<>();
        private List<String> adSystems = new ArrayList<>();
        private List<String> adIds = new ArrayList<>();
        private String adTitle;
        private String description;
        private String advertiser;
        private List<String> impressionUrls = new ArrayList<>();
        private List<String> errorUrls = new ArrayList<>();
        private VideoData.VideoDataBuilder videoBuilder = new VideoData.VideoDataBuilder();
        private EndCardData.EndCardBuilder endCardBuilder = new EndCardData.EndCardBuilder();

        public void addVersion(String version) {
            this.versions.add(version);
        }

        public void addAdId(String adId) {
            this.adIds.add(adId);
        }

        public void addError(String error) {
            this.errorUrls.add(error);
        }

        // Returns the wrapper's VASTAdTagURI, or null for an inline ad
        public String parseInline(XmlPullParser parser) throws XmlPullParserException, IOException {
            boolean isStartTag = XmlPullParser.START_TAG == parser.getEventType();
            String name = parser.getName();
            // Wrapper and InLine are matched case-sensitively, while the child names in the loop
            // below are compared ignoring case.
            boolean isInLineOrWrapper = name != null && (name.equals("Wrapper") || name.equals("InLine"));
            if (!isStartTag || !isInLineOrWrapper) {
                throw new XmlPullParserException("expected START_TAG of 'Wrapper' or 'InLine'");
            }
            String adTag = null;
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                name = parser.getName();
                if (name.equalsIgnoreCase("AdSystem")) {
                    String adSystem = XmlUtils.readText(parser, name);
                    this.adSystems.add(adSystem);
                } else if (name.equalsIgnoreCase("AdTitle")) {
                    // AdTitle, Description and Advertiser are overwritten, so the level read last
                    // wins; AdSystem, Error and Impression entries instead pile up across levels.
                    this.adTitle = XmlUtils.readText(parser, name);
                } else if (name.equalsIgnoreCase("Description")) {
                    this.description = XmlUtils.readText(parser, name);
                } else if (name.equalsIgnoreCase("Advertiser")) {
                    this.advertiser = XmlUtils.readText(parser, name);
                } else if (name.equalsIgnoreCase("Error")) {
                    String error = XmlUtils.readText(parser, name);
                    this.errorUrls.add(error);
                } else if (name.equalsIgnoreCase("Impression")) {
                    String impression = XmlUtils.readText(parser, name);
                    this.impressionUrls.add(impression);
                } else if (name.equalsIgnoreCase("VASTAdTagURI")) {
                    adTag = XmlUtils.readText(parser, name);
                    // TextUtils.isEmpty treats null and "" alike, so an empty tag aborts the whole
                    // parse rather than returning null, which readVast would take as an inline ad.
                    if (TextUtils.isEmpty(adTag)) {
                        throw new IllegalStateException("Empty " + name);
                    }
                } else if (name.equalsIgnoreCase("Creatives")) {
                    parseCreatives(parser);
                } else if (name.equalsIgnoreCase("Extensions")) {
                    parseExtensions(parser);
                } else {
                    XmlUtils.skip(parser);
                }
            }
            return adTag;
        }

        private void parseCreatives(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Creatives");
            parser.nextTag();
            // An empty Creatives element ends here with nothing parsed and the parser on its end
            // tag.
            if (parser.getEventType() == XmlPullParser.END_TAG) {
                parser.require(XmlPullParser.END_TAG, null, "Creatives");
                return;
            }
            // Any first child other than Creative throws XmlPullParserException here.
            parser.require(XmlPullParser.START_TAG, null, "Creative");
            XmlUtils.readAttribute(parser, "id");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equalsIgnoreCase("Linear")) {
                    videoBuilder.parseLinear(parser);
                } else if (name.equalsIgnoreCase("CompanionAds")) {
                    // Steps into CompanionAds to its first child for endCardBuilder.parse;
                    // afterwards a single nextTag must land on the CompanionAds end tag, otherwise
                    // the require below throws.
                    parser.nextTag();
                    endCardBuilder.parse(parser);
                    parser.nextTag();
                    parser.require(XmlPullParser.END_TAG, null, "CompanionAds");
                } else {
                    XmlUtils.skip(parser);
                }
            }
            // Only one Creative is accepted: after its children, one nextTag has to reach the
            // Creatives end tag, so a second Creative start tag fails the final require.
            parser.require(XmlPullParser.END_TAG, null, "Creative");
            parser.nextTag(); // read END_TAG
            parser.require(XmlPullParser.END_TAG, null, "Creatives");
        }

        private void parseExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Extensions");

            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                parser.getName();
                // Every child must be an Extension element or require throws; each Extension is
                // then skipped whole, so no extension content reaches the built object.
                parser.require(XmlPullParser.START_TAG, null, "Extension");
                XmlUtils.readAttribute(parser, "name");
                XmlUtils.skip(parser);
            }
        }

        public VastTagData build() {
            String[] ids = versions.toArray(new String[versions.size()]);
            String[] adSystems = this.adSystems.toArray(new String[this.adSystems.size()]);
            String[] adIds = this.adIds.toArray(new String[this.adIds.size()]);
            String[] impressions = this.impressionUrls.toArray(new String[this.impressionUrls.size()]);
            String[] errors = this.errorUrls.toArray(new String[this.errorUrls.size()]);
            VideoData videoData = videoBuilder.build();
            EndCardData endCardData = endCardBuilder.build();
            // VideoDataBuilder.build already throws when media files or a usable duration are
            // missing, so passing this check means videoData.mediaFiles holds at least one entry.
            if (videoData == null || videoData.mediaFiles == null) {
                throw new IllegalStateException("Empty video file information");
            }
            return new VastTagData(ids, adSystems, adIds, adTitle, description, advertiser,
                    impressions, errors, videoData, endCardData);
        }
    }

    // Converts "HH:MM:SS" or "HH:MM:SS:mmm" to milliseconds
    public static int parseDuration(String input) {
        // Example: "01:02:03" gives ((1*60+2)*60+3)*1000 = 3,723,000, and "00:00:05:250" gives
        // 5,000 + 250 = 5,250. A null input throws NullPointerException here.
        String[] inputArray = input.split(":");
        // Fewer than three or more than four colon-separated parts throw, for example "05" or
        // "1:2:3:4:5"; split drops trailing empty parts, so "00:00:" counts as two.
        if (inputArray == null || inputArray.length < 3 || inputArray.length > 4) {
            throw new IllegalStateException("Wrong number of arguments " +
                    "- expecting 3-4 numbers separated with ':'");
        }

        // Each part goes through Integer.parseInt, so a dot-decimal seconds field such as "05.250"
        // throws NumberFormatException; int arithmetic wraps once the total passes about 597
        // hours.
        int milliseconds = ((Integer.parseInt(inputArray[0]) * 60
                + Integer.parseInt(inputArray[1])) * 60
                + Integer.parseInt(inputArray[2])) * 1000;
        if (inputArray.length > 3) {
            milliseconds += Integer.parseInt(inputArray[3]);
        }

        return milliseconds;
    }
}
