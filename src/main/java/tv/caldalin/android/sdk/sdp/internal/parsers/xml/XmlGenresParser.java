/*
 * Turns a genre response into a list of Genre objects, one for each row element directly inside
 * rows. parse obtains a parser placed on rows, readRows walks its children and hands each row to
 * readRow, and readRow copies the id, name and external id. Any exception aborts the whole list
 * and is rethrown as ParserException, and the stream is closed either way.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Genre;

/**
 * @ingroup SdpParsersXml
 *
 * @brief Parser of @ref Genre from XML
 */
public class XmlGenresParser extends XmlBasicParser implements IGenresParser {
    /* XML namespace */
    private static final String ns = null;

    @Override
    public List<Genre> parse(InputStream inputStream) throws ParserException {
        try {
            XmlPullParser parser = getParserAndSkipFirstTag(inputStream);

            return readRows(parser);
        } catch (Exception e) {
            throw new ParserException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private List<Genre> readRows(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Genre> genres = new ArrayList<>();

        // If the current tag is not rows, require throws and parse turns that into
        // ParserException.
        parser.require(XmlPullParser.START_TAG, ns, "rows");

        // Non-row children are skipped with their whole subtree, so a row nested deeper is never
        // collected.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("row")) {
                genres.add(readRow(parser));
            } else {
                skip(parser);
            }
        }

        // Empty, not null, when rows has no row children.
        return genres;
    }

    private Genre readRow(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The fixed name must match the one readRows dispatches on, or every row would fail here.
        parser.require(XmlPullParser.START_TAG, ns, "row");

        Genre genre = new Genre();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // A tag repeated within one row overwrites the earlier value; missing tags leave the
            // Genre defaults.
            if (name.equals("GenreDictionary_ID")) {
                genre.setId(readLong(parser, name));
            } else if (name.equals("GenreDictionary_name")) {
                genre.setName(readText(parser, name));
            } else if (name.equals("GenreDictionary_externalId")) {
                genre.setExternalId(readText(parser, name));
            } else {
                skip(parser);
            }
        }

        return genre;
    }

}
