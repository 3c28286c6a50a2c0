/*
 * Parses a list of content bundle genres from a rows element, turning each row child into a
 * ContentBundleGenre with an id and a name. readChannelSubjectList collects the rows in document
 * order, and readChannelSubject fills each one from ContentBundleGenre_ID and
 * ContentBundleGenre_name.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;

public class XmlContentBundleGenreParser extends XmlBasicParser implements IContentBundleGenreParser {

    private static final String ns = null;

    @Override
    public List<ContentBundleGenre> parse(InputStream is)
    throws ParserException {

        // Any exception, including a bad number in a single row, is wrapped in ParserException,
        // and the stream is closed either way.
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

    private List<ContentBundleGenre> readChannelSubjectList( XmlPullParser parser )
    throws XmlPullParserException, IOException {

        List<ContentBundleGenre> entries = new ArrayList<ContentBundleGenre>();
        parser.require(XmlPullParser.START_TAG, ns, "rows");

        while (parser.next() != XmlPullParser.END_TAG) {
            int eventType = parser.getEventType();

            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            // A row that fails to parse is not caught here, so one bad row aborts the whole list
            // instead of being dropped.
            if (name.equals( "row" )) {
                entries.add( readChannelSubject( parser, name ) );
            }
            else {
                skip(parser);
            }
        }
        return entries;
    }

    private ContentBundleGenre readChannelSubject(XmlPullParser parser, String rootTag)
    throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, rootTag);
        ContentBundleGenre item = new ContentBundleGenre();

        while (parser.next() != XmlPullParser.END_TAG) {
            int eventType = parser.getEventType();

            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("ContentBundleGenre_ID")) {
                item.setId( readLong( parser, name ) );
            }
            else if (name.equals("ContentBundleGenre_name")) {
                item.setName( readText( parser, name ) );
            }
            else {
                // Unknown child tags are skipped whole so that the END_TAG test stops only at the
                // row's own end tag.
                skip(parser);
            }
        }
        return item;
    }
}
