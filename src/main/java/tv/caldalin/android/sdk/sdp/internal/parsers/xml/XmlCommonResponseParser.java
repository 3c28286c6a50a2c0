/*
 * Reads the generic reply shape: a rows element whose code attribute is stored in a BasicResponse,
 * plus the message text when the code is nonzero. The filled response is passed to
 * handleBasicResponse before it is returned. SdpException propagates unwrapped, while XML, IO and
 * number errors become ParserException.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ICommonResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class XmlCommonResponseParser extends XmlBasicParser implements ICommonResponseParser {

    private static final String ns = null;

    @Override
    public BasicResponse parse( InputStream is )
    throws ParserException, SdpException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readRows(parser);
        } catch (XmlPullParserException e) {
            throw new ParserException( e );
        } catch (IOException e) {
            throw new ParserException( e );
        } catch (IllegalArgumentException e) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private BasicResponse readRows( XmlPullParser parser )
            throws XmlPullParserException, IOException, SdpException {

        parser.require( XmlPullParser.START_TAG, ns, "rows" );
        BasicResponse item = new BasicResponse();
        String codeAttrValue = parser.getAttributeValue( ns, "code" );
        Integer code = Integer.parseInt( codeAttrValue );
        item.setCode( code );

        // With code 0, child elements are not consumed, so the loop ends at the first END_TAG it
        // meets, which may belong to a child rather than to rows. With a nonzero code, every child
        // must be message, and the last one's text is kept.
        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }
            if ( item.getCode() != 0 ) {
                String name = parser.getName();
                if ( name.equals( "message" ) ) {
                    item.setMessage( readText( parser, name ) );
                }
                else {
                    throw new IllegalArgumentException( "Missing row tag" );
                }
            }

        }
        handleBasicResponse( item );
        return item;
    }

    /**
     * Reads the children of the element named tag and returns the text of a child with the same
     * name, the last one if there are several, or an empty string if there is none. Other children
     * are skipped whole.
     */
    private String readRow( XmlPullParser parser, String tag )
            throws  XmlPullParserException, IOException {

        parser.require( XmlPullParser.START_TAG, ns, tag );
        String result = "";
        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            if ( name.equals( tag ) ) {
                result = readText( parser, name );
            }
            else {
                skip( parser );
            }
        }
        return result;
    }
}
