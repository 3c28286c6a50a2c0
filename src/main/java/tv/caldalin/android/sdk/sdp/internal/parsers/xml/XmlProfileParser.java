/*
 * Parses an XML rows document into a list of Profile objects. readRows walks the row children and
 * reads each one with readRow. A row that fails is logged, skipped to its end tag and left out, so
 * one bad profile does not lose the others. readRow maps tag names to Profile setters, reads flags
 * through readIntBoolean, and converts the reminders and sort text with inherited converters.
 * Errors outside a row still fail the whole parse as a ParserException, and the stream is closed
 * in every outcome.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IProfileParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class XmlProfileParser extends XmlBasicParser implements IProfileParser {

    /**
     * Namespace for require; null means it is not checked.
     */
    private static final String ns = null;

    @Override
    public List<Profile> parse(InputStream in) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(in);
            return readRows(parser);
        } catch (Exception ex) {
            throw new ParserException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private List<Profile> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Profile> entries = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, "rows");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("row")) {
                // Depth is recorded before readRow advances, since after a failure the cursor's
                // place inside the row is unknown. skipToEndTag is given this depth so the loop
                // can resume with the next sibling.
                int depth = parser.getDepth();
                try {
                    entries.add(readRow(parser, name));
                } catch (Exception ex) {
                    // The log tag is XmlBasicParser, so these messages appear under the base class
                    // name.
                    Log.e("XmlBasicParser", "Can't read profile", ex);
                    skipToEndTag(parser, depth);
                }
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private Profile readRow(XmlPullParser parser, String entryName)
            throws XmlPullParserException, IOException, ParserException {
        parser.require(XmlPullParser.START_TAG, ns, entryName);
        Profile profile = new Profile();
        // The loop ends at the first END_TAG, so every branch must consume its child through its
        // own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("id")) {
                profile.setId(readLong(parser, name));
            } else if (name.equals("name")) {
                profile.setName(readText(parser, name));
            } else if (name.equals("isMaster")) {
                profile.setMaster(readIntBoolean(parser, name));
            } else if (name.equals("isCurrent")) {
                profile.setCurrent(readIntBoolean(parser, name));
            } else if (name.equals("lastChannelId")) {
                profile.setLastChannelId(readLong(parser, name));
            } else if (name.equals("lastAccessLevelId")) {
                profile.setLastAccessLevelId(readLong(parser, name));
            } else if (name.equals("maxAllow")) {
                profile.setMaxPermittedAccessLevelId(readLong(parser, name));
            } else if (name.equals("isAccessLevelPersistent")) {
                profile.setAccessLevelPersistent(readIntBoolean(parser, name));
            } else if (name.equals("pinEnable")) {
                profile.setPinEnable(readIntBoolean(parser, name));
            } else if (name.equals("pin")) {
                profile.setPin(readText(parser, name));
            } else if (name.equals("lang")) {
                profile.setLang(readText(parser, name));
            } else if (name.equals("nickName")) {
                profile.setNickName(readText(parser, name));
            } else if (name.equals("reminders")) {
                // Reminders and sort order each arrive as one text value. readText consumes the
                // tag first and the string is converted afterwards, so the converters never touch
                // the parser.
                String remindersStr = readText(parser, name);
                profile.setReminders(readReminders(remindersStr));
            } else if (name.equals("sort")) {
                String sortOrderStr = readText(parser, name);
                profile.setChannelsSortOrder(readChannelsSortOrder(sortOrderStr));
            } else if (name.equals("purchaseVodAllow")) {
                // purchaseVodAllow is read as an integer, not through readIntBoolean like the
                // other allow and is-flags.
                profile.setPurchaseVodAllow(readInteger(parser, name));
            } else if (name.equals("isPublic")) {
                profile.setPublic(readIntBoolean(parser, name));
            } else {
                skip(parser);
            }
        }
        return profile;
    }

}
