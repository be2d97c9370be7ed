/*
 * Feeds VastTagData.parseVast documents built from two text templates and checks what it gathers.
 * INLINE is a complete inline ad with one linear creative, three media files and a companion;
 * WRAPPER is a wrapper ad whose VASTAdTagURI, filled through %s, holds another document. The first
 * test nests INLINE inside WRAPPER and expects the two levels merged, wrapper first; the second
 * edits INLINE to add a second ad, a root Error and a percent skip offset.
 */
package com.braleno.sdk.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastTagDataTest {

    /**
     * Duration 00:01:05 is 65 s and skipoffset 00:00:05 is 5 s, which the first test expects as
     * 65000 and 5000 ms.
     */
    private static final String INLINE = """
            <VAST version="3.0"><Ad id="in"><InLine><AdSystem>In</AdSystem><Impression>http://x/imp2</Impression>
            <Creatives><Creative><Linear skipoffset="00:00:05"><Duration>00:01:05</Duration>
            <TrackingEvents><Tracking event="complete">http://x/complete</Tracking></TrackingEvents>
            <VideoClicks><ClickThrough>http://x/click</ClickThrough></VideoClicks><MediaFiles>
            <MediaFile type="video/webm" bitrate="900">http://x/a.webm</MediaFile>
            <MediaFile type="video/mp4" bitrate="300">http://x/low.mp4</MediaFile>
            <MediaFile type="video/mp4" bitrate="800"><![CDATA[ http://x/high.mp4 ]]></MediaFile>
            </MediaFiles></Linear><CompanionAds><Companion id="7" width="300" height="250">
            <StaticResource creativeType="image/png">http://x/card.png</StaticResource>
            <CompanionClickThrough>http://x/card</CompanionClickThrough></Companion></CompanionAds>
            </Creative></Creatives></InLine></Ad></VAST>""";

    /**
     * %s is the only format specifier, so String.format puts the escaped INLINE into VASTAdTagURI.
     */
    private static final String WRAPPER = """
             <?xml version="1.0"?><VAST version="2.0"><Ad id="wrap"><Wrapper><AdSystem>Wrap</AdSystem>
            <VASTAdTagURI>%s</VASTAdTagURI><Impression>http://x/imp1</Impression>
            <Creatives><Creative><Linear><TrackingEvents><Tracking event="start">http://x/start</Tracking>
            </TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>""";

    @Test
    public void parseVastFollowsWrapperAndSortsMediaFiles() throws Exception {
        // The wrapper's tag holds the wrapped document itself, escaped as text.
        VastTagData vast = VastTagData.parseVast(String.format(WRAPPER,
                INLINE.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")));

        // ids holds each document's version attribute, wrapper then inline, while adIds holds the
        // Ad id values.
        assertArrayEquals(new String[]{"2.0", "3.0"}, vast.ids);
        assertArrayEquals(new String[]{"Wrap", "In"}, vast.adSystems);
        // The wrapper's impression comes before the inline's.
        assertArrayEquals(new String[]{"http://x/imp1", "http://x/imp2"}, vast.impressionUrls);
        VideoData video = vast.videoData;
        assertEquals(65000, video.durationMillis);
        assertEquals(5000, video.skipOffsetMillis);
        // Media files come back mp4 before webm and, among mp4, higher bitrate first: 800, then
        // 300, then the webm at 900. The CDATA url comes back with its surrounding spaces trimmed.
        assertEquals("http://x/high.mp4", video.mediaFiles[0].url);
        assertEquals("http://x/low.mp4", video.mediaFiles[1].url);
        assertEquals("http://x/a.webm", video.mediaFiles[2].url);
        // The wrapper's start tracking comes first, then the inline's complete.
        assertEquals(TrackingEvent.EventType.START, video.trackingEvents[0].getType());
        assertEquals("http://x/complete", video.trackingEvents[1].url);
        assertEquals("http://x/click", video.clickTracking.clickThroughUrl);
        // The companion becomes endCardData, with its StaticResource url, width 300 and
        // click-through.
        assertEquals("http://x/card.png", vast.endCardData.resource.uri);
        assertEquals(300, vast.endCardData.width);
        assertEquals("http://x/card", vast.endCardData.clickThroughUrl);
    }

    @Test
    public void parseVastReadsPastTheFirstAdAndTakesPercentSkipOffsets() throws Exception {
        // A 10% skip offset of the 65 s duration gives 6500 ms.
        VastTagData vast = VastTagData.parseVast(INLINE.replace("00:00:05", "10%")
                .replace("</Ad>", "</Ad><Ad id=\"second\"><InLine><AdSystem>Next</AdSystem></InLine></Ad><Error>http://x/err</Error>"));

        // Both Ad ids are collected, so parsing goes on past the first Ad, and the root Error url
        // lands in errorUrls.
        assertArrayEquals(new String[]{"in", "second"}, vast.adIds);
        assertArrayEquals(new String[]{"http://x/err"}, vast.errorUrls);
        assertEquals(6500, vast.videoData.skipOffsetMillis);
    }
}
