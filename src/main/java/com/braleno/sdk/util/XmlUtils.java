/*
 * Pull-parser helpers for VAST parsing: readList walks an element's children and builds each
 * wanted one through a constructor that takes the parser, while skip and readText consume whole
 * elements. Each helper leaves the parser on the end tag of the element it handled, and readList
 * relies on that to stay at the right depth.
 */
package com.braleno.sdk.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers for reading VAST documents with an XmlPullParser.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * The attribute's value on the current start tag, or null when absent.
     */
    public static String readAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    /**
     * The attribute as an int, 0 when absent.
     */
    public static int getIntAttribute(XmlPullParser parser, String name) {
        String value = readAttribute(parser, name);
        // The value is trimmed first, so " 30 " gives 30; non-numeric text throws
        // NumberFormatException from parseInt.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * The trimmed text of the element the parser is on; leaves the parser on its end tag.
     */
    public static String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        // A null namespace matches any namespace; a different event or name throws
        // XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, tag);
        String text = parser.nextText();
        parser.require(XmlPullParser.END_TAG, null, tag);
        return text.trim();
    }

    /**
     * Builds one element through type's XmlPullParser constructor for each child named tag of the
     * element the parser is on, skipping other children; leaves the parser on its end tag.
     */
    public static <T> List<T> readList(XmlPullParser parser, String tag, Class<T> type) throws IOException, XmlPullParserException {
        List<T> list = new ArrayList<>();
        // Stops at the first END_TAG at this level, which is the parent's, because each child is
        // either skipped or read by a constructor that must leave the parser on that child's end
        // tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Names match ignoring case, so Impression and impression both count.
            if (!parser.getName().equalsIgnoreCase(tag)) {
                skip(parser);
                continue;
            }
            try {
                list.add(type.getConstructor(XmlPullParser.class).newInstance(parser));
            } catch (InvocationTargetException e) {
                // Parse errors thrown inside the constructor are rethrown unchanged, so callers
                // see the same exceptions as from a direct parse; any other cause is wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof IOException) throw (IOException) cause;
                if (cause instanceof XmlPullParserException) throw (XmlPullParserException) cause;
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                // Reached for a missing or inaccessible constructor; InvocationTargetException is
                // caught first because it is a subclass of this one.
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    /**
     * Skips the element the parser is on with all its content; leaves the parser on its end tag.
     */
    public static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        // Counts nesting from the current start tag: for <a><b/></a> the depth runs 1, 2, 1, 0 and
        // the loop ends on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
