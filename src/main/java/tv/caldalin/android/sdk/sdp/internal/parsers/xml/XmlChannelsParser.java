/*
 * Parses the channel list reply. Under a channels_list root, the first channels element holds
 * channel entries, and each is mapped field by field onto a Channel. readChannelList finds that
 * element and delegates to readChannels, which calls readChannel for every channel child and logs
 * and drops any channel whose parsing throws. Other failures become ParserException, and the
 * stream is closed whether or not parsing succeeds.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Channel;

public class XmlChannelsParser extends XmlBasicParser implements IChannelsParser {

    private static final String ns = null;

    @Override
    public List<Channel> parse(InputStream is)
    throws ParserException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readChannelList( parser );
        }
        catch (Exception e) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private List<Channel> readChannelList( XmlPullParser parser )
    throws XmlPullParserException, IOException {

        List<Channel> channelList = new ArrayList<Channel>();
        parser.require( XmlPullParser.START_TAG, ns, "channels_list" );

        // Only the first channels element is read, and its list is returned at once, so anything
        // after it is never parsed. Elements before it are skipped. With no channels element at
        // all, the empty list below is returned.
        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }
            String name = parser.getName();
            if ( name.equals( "channels" ) ) {
                return readChannels( parser, name );
            }
            skip( parser );
        }
        return channelList;
    }

    private List<Channel> readChannels( XmlPullParser parser, String rootTag )
    throws XmlPullParserException, IOException {

        List<Channel> channelList = new ArrayList<Channel>();
        parser.require( XmlPullParser.START_TAG, ns, rootTag );

        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            if ( name.equals( "channel" ) ) {
                // The channel's depth is recorded before reading so that, if readChannel throws
                // partway through, skipToEndTag can be given it. The broken channel is logged and
                // left out, and the loop continues with later siblings.
                int channelDepth = parser.getDepth();
                try {
                    channelList.add( readChannel( parser, name ) );
                } catch (Exception e) {
                    Log.e( "XmlBasicParser", "Can't read channel", e );
                    skipToEndTag(parser, channelDepth);
                }
                continue;
            }
            skip( parser );
        }
        return channelList;
    }

    private Channel readChannel( XmlPullParser parser, String rootTag )
    throws XmlPullParserException, IOException {

        // rootTag is the name the caller has just matched, so this require guards the parser's
        // position rather than checking a fixed name.
        parser.require( XmlPullParser.START_TAG, ns, rootTag );
        Channel item = new Channel();

        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }
            String name = parser.getName();
            // Each recognised tag sets one Channel field through a reader that matches the field's
            // type. readLong handles the ids, version, access level and the UTC-second restriction
            // bounds. readInteger handles num, is_crypted, ottDvr, soundVolume and epgOffset.
            // readText handles names, descriptions, logos and URLs. A number that fails to parse
            // throws, and readChannels catches it for this channel.
            if ( name.equals( "bcid" ) ) {
                item.setId( readLong( parser, name ) );
            }
            else if ( name.equals( "bcname" ) ) {
                item.setName( readText( parser, name ) );
            }
            else if ( name.equals( "bcdesc" ) ) {
                item.setDescription( readText( parser, name ) );
            }
            else if (name.equals("ottURL")) {
                item.setUrl( readText( parser, name ) );
            }
            else if (name.equals("version")) {
                item.setVersion( readLong(parser, name) );
            }
            else if (name.equals("logo")) {
                item.setLogo( readText( parser, name ) );
            }
            else if (name.equals("logo2")) {
                item.setLogo2( readText( parser, name ) );
            }
            else if (name.equals("bcal")) {
                item.setAccessLevelId( readLong( parser, name ) );
            }
            else if (name.equals("num")) {
                item.setNum( readInteger( parser, name ) );
            }
            else if (name.equals("bceid")) {
                item.setExternalId( readText( parser, name ) );
            }
            else if (name.equals("is_crypted")) {
                item.setCrypted( readInteger( parser, name ) );
            }
            else if (name.equals("ottDvr")) {
                item.setOttDvr( readInteger( parser, name ) );
            }
            else if (name.equals("poster")) {
                item.setPoster( readText( parser, name ) );
            }
            else if (name.equals("subjects")) {
                // subjects, audioPIDs and subtitlePIDs go through readIds rather than a
                // single-value reader.
                item.setSubjects(readIds(parser, name));
            }
            else if (name.equals("audioPIDs")) {
                item.setAudioPIDs(readIds(parser, name));
            }
            else if (name.equals("subtitlePIDs")) {
                item.setSubtitlePIDs(readIds(parser, name));
            }
            else if (name.equals("plOttURL")) {
                item.setPlayListURL( readText( parser, name ) );
            }
            else if (name.equals("soundVolume")) {
                item.setSoundVolume( readInteger( parser, name ) );
            }
            else if (name.equals("smlOttURL")) {
                item.setSmlURL( readText( parser, name ) );
            }
            else if (name.equals("startTimeRestrictUTCsec")) {
                item.setStartTimeRestrictUTCsec( readLong( parser, name ) );
            }
            else if (name.equals("endTimeRestrictUTCsec")) {
                item.setEndTimeRestrictUTCsec( readLong( parser, name ) );
            }
            else if (name.equals("epgOffset")) {
                item.setEpgOffset( readInteger( parser, name ) );
            }
			else if (name.equals("nPVRChannelID")) {
				item.setnPVRChannelID( readText( parser, name ) );
			}
            else {
                // Unknown tags must be skipped whole. Otherwise the parser would step into them,
                // their own END_TAG would end this loop early, and the channel would come back
                // half-filled.
                skip( parser );
            }
        }
        return item;
    }
}
