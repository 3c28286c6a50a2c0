/*
 * Parses a list of channel subjects from a rows element, turning each row child into a Dictionary
 * with an id and a name. readChannelSubjectList walks the children and calls readChannelSubject
 * for each row. A row that throws is logged and left out, so one bad row does not lose the others.
 * Any other failure, such as a wrong root tag, is wrapped in ParserException, and the stream is
 * closed afterwards.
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
import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelSubjectsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class XmlChannelSubjectsParser extends XmlBasicParser implements IChannelSubjectsParser {

    private static final String ns = null;

    @Override
    public List<Dictionary> parse(InputStream is)
    throws ParserException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readChannelSubjectList( parser );
        }
        catch (Exception e) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private List<Dictionary> readChannelSubjectList( XmlPullParser parser )
    throws XmlPullParserException, IOException {

        List<Dictionary> entries = new ArrayList<Dictionary>();
        parser.require( XmlPullParser.START_TAG, ns, "rows" );

        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            if ( name.equals( "row" ) ) {
                // The depth of the row's start tag is noted before reading, because a failure can
                // leave the parser anywhere inside the row; skipToEndTag is handed that depth
                // before the loop moves on.
                int rowDepth = parser.getDepth();
                try {
                    entries.add( readChannelSubject( parser, name ) );
                } catch (Exception e) {
                    Log.e( "XmlBasicParser", "Can't read channel subject", e );
                    skipToEndTag(parser, rowDepth);
                }
                continue;
            }
            // Children other than row are skipped with their whole subtree.
            skip( parser );
        }
        return entries;
    }

    private Dictionary readChannelSubject( XmlPullParser parser, String rootTag )
    throws XmlPullParserException, IOException {

        parser.require( XmlPullParser.START_TAG, ns, rootTag );
        Dictionary item = new Dictionary();

        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            // If the ID or name tag is absent, that field keeps the value a new Dictionary has,
            // and the row still counts.
            if ( name.equals( "ChannelSubject_ID" ) ) {
                item.setId( readLong( parser, name ) );
            }
            else if ( name.equals( "ChannelSubject_name" ) ) {
                item.setName( readText( parser, name ) );
            }
            else {
                skip( parser );
            }
        }
        return item;
    }
}
