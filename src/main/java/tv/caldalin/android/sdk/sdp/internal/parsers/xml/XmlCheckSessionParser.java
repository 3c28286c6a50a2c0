/*
 * Reads a session-check reply: a rows element with a numeric code whose first child, reload, gives
 * the Integer result when the code is 0. A nonzero code becomes an exception carrying the code and
 * the message text: ConnectionLimitExceededException for code 10220 and SdpException for any other
 * code. SdpException is rethrown unchanged, every other failure is wrapped in ParserException, and
 * the stream is always closed.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.ConnectionLimitExceededException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICheckSessionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

public class XmlCheckSessionParser extends XmlBasicParser implements ICheckSessionParser {

    private static final String ns = null;

    @Override
    public Integer parse( InputStream is )
    throws ParserException, SdpException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readRows( parser );
        } catch ( SdpException e ) {
            throw ( e );
        } catch ( Exception e ) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private Integer readRows( XmlPullParser parser )
            throws XmlPullParserException, IOException, SdpException {

        parser.require( XmlPullParser.START_TAG, ns, "rows" );
        String codeAttrValue = parser.getAttributeValue( ns, "code" );
        Integer code = Integer.parseInt( codeAttrValue );

        // Only the first child element counts. If it is reload, its integer is returned. Any other
        // element throws "Missing row tag", and a rows element with no child throws "Wrong xml".
        if ( code == 0 ) {
            while ( parser.next() != XmlPullParser.END_TAG ) {
                int eventType = parser.getEventType();

                if ( eventType != XmlPullParser.START_TAG ) {
                    continue;
                }
                String name = parser.getName();
                if ( name.equals( "reload" ) ) {
                    return readInteger( parser, name );
                }
                else {
                    throw new IllegalArgumentException( "Missing row tag" );
                }
            }
            throw new IllegalArgumentException( "Wrong xml" );
        }
        else {
            String message = null;
            while ( parser.next() != XmlPullParser.END_TAG ) {
                int eventType = parser.getEventType();

                if ( eventType != XmlPullParser.START_TAG ) {
                    continue;
                }
                String name = parser.getName();
                if ( name.equals( "message" ) ) {
                    message = readText( parser, name );
                }
                else {
                    throw new IllegalArgumentException( "Missing message tag" );
                }
            }
            // The message is the last message element's text, or null when the reply has none.
            if ( code.compareTo( 10220 ) == 0 ) {
                throw new ConnectionLimitExceededException( code, message );
            }
            else {
                throw new SdpException( code, message );
            }
        }
    }
}
