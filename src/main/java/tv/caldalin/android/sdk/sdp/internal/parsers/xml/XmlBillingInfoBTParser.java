/*
 * Parses a billing-info XML reply whose root is a rows element with a numeric code attribute.
 * parse positions the parser and hands it to readRows, which builds a BillingInfoBT from the first
 * row when the code is 0, or otherwise throws SdpException with the code and message text. XML, IO
 * and number errors become ParserException, SdpException reaches the caller unwrapped, and the
 * stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IBillingInfoBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;

public class XmlBillingInfoBTParser extends XmlBasicParser implements IBillingInfoBTParser {

    /**
     * Null namespace, so each require checks the tag name only.
     */
    private static final String ns = null;

    @Override
    public BillingInfoBT parse( InputStream is )
    throws ParserException, SdpException {

        try {
            XmlPullParser parser = getParserAndSkipFirstTag( is );
            return readRows( parser );
        } catch ( XmlPullParserException e ) {
            throw new ParserException( e );
        } catch ( IOException e ) {
            throw new ParserException( e );
        } catch ( IllegalArgumentException e ) {
            throw new ParserException( e );
        } finally {
            IOUtils.closeQuietly( is );
        }
    }

    private BillingInfoBT readRows( XmlPullParser parser )
            throws XmlPullParserException, IOException, SdpException {

        parser.require( XmlPullParser.START_TAG, ns, "rows" );
        String codeAttrValue = parser.getAttributeValue( ns, "code" );
        Integer code = Integer.parseInt( codeAttrValue );

        // Success path: only the first child element is examined. It must be row, and its contents
        // are returned at once, so any later rows are never read. Any other first element gives
        // "Missing row tag", and a rows element with no child element gives "Wrong xml".
        if ( code == 0 ) {
            while ( parser.next() != XmlPullParser.END_TAG ) {
                int eventType = parser.getEventType();

                if ( eventType != XmlPullParser.START_TAG ) {
                    continue;
                }
                String name = parser.getName();
                if ( name.equals( "row" ) ) {
                    return readRow( parser );
                }
                else {
                    throw new IllegalArgumentException( "Missing row tag" );
                }
            }
            throw new IllegalArgumentException( "Wrong xml" );
        }
        else {
            // Error path: every child element must be message, and the last one's text wins,
            // staying null if there is none; for example <rows
            // code="5"><message>x</message></rows> ends in SdpException(5, "x").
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
            throw new SdpException( code, message );
        }
    }

    private BillingInfoBT readRow( XmlPullParser parser )
    throws XmlPullParserException, IOException {

        parser.require( XmlPullParser.START_TAG, ns, "row" );
        BillingInfoBT item = new BillingInfoBT();

        while ( parser.next() != XmlPullParser.END_TAG ) {
            int eventType = parser.getEventType();

            if ( eventType != XmlPullParser.START_TAG ) {
                continue;
            }

            String name = parser.getName();
            if ( name.equals( "name" ) ) {
                item.setName(readText( parser, name ));
            }
            else if ( name.equals( "start_account" ) ) {
                item.setAccountCreationDate( readUnixTime( parser, name ) );
            }
            else if ( name.equals( "balance" ) ) {
                item.setBalance( readLong( parser, name ) );
            }
            else if ( name.equals( "tariff_name" ) ) {
                item.setTariffName( readText( parser, name ) );
            }
            else if ( name.equals( "balance_message" ) ) {
                item.setBalanceMessage( readText( parser, name ) );
            }
            else {
                // Unknown tags are skipped with their whole subtree so that the END_TAG test stops
                // only at the end of row.
                skip( parser );
            }
        }
        return item;
    }
}
