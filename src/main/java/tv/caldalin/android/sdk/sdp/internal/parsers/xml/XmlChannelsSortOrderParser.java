/*
 * Reads a channel sort order as a list of long ids, one for each item element under an items root,
 * in document order. Any failure is wrapped in ParserException, and the stream is closed
 * afterwards.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelsSortOrderParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public class XmlChannelsSortOrderParser  extends XmlBasicParser implements IChannelsSortOrderParser {

    private static final String ns = null;

    @Override
    public List<Long> parse( InputStream is )
    throws ParserException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readRows( parser );
        } catch (Exception e) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private List<Long> readRows( XmlPullParser parser )
            throws XmlPullParserException, IOException, ParseException {

        List<Long> channelsSortOrder = new ArrayList<Long>();
        parser.require( XmlPullParser.START_TAG, ns, "items" );

        // The loop runs until END_DOCUMENT rather than the root's END_TAG, so END_TAG events are
        // passed over and reading stops only at the end of input. Items nested inside a skipped
        // non-item element are not collected.
        while ( parser.next() != XmlPullParser.END_DOCUMENT ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            if ( name.equals( "item" ) ) {
                channelsSortOrder.add( readLong( parser, name ) );
            }
            else {
                skip( parser );
            }
        }
        return channelsSortOrder;
    }

}
