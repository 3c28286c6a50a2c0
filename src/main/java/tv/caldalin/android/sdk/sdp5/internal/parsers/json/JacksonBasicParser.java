package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;

/**
 * Basic api for sdp5 parsers: a streaming parser, readers of JSON tree values and the handling of
 * the "error" object that the backend sends instead of a result. The readers are static, so
 * static tree mappers can use them too.
 */
public class JacksonBasicParser {
    public static final String TAG = "JsonBasicParser";

    public static JsonParser getParser(final InputStream is) throws IOException {
        // The mapper as codec lets the parser build JsonNode trees, not just tokens.
        JsonFactory f = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper();

        f.setCodec(mapper);
        return f.createParser(is);
    }

    /**
     * The error object carries the error's type as a number and its text:
     * {"errorType":401,"errorMessage":"..."}. A missing or JSON-null error is no error.
     */
    protected static void parseError(final JsonNode node) throws SdpException {
        if (node == null || node.isNull()) {
            return;
        }
        throw new SdpException(readInteger(node, "errorType"), readText(node, "errorMessage"));
    }

    /**
     * Server times are whole seconds since the epoch. Null when the field is missing or JSON null.
     */
    protected static Date readUnixTime(final JsonNode localTree, final String name) {
        Long timeLong = readLong(localTree, name);

        if (timeLong == null) {
            return null;
        }
        return new Date(timeLong * 1000);
    }

    /**
     * Texts of an array's elements. Never null: a missing, null or non-array field gives an empty
     * list.
     */
    protected static List<String> readNames(final JsonNode localTree, final String field) {
        final List<String> result = new ArrayList<>();
        final JsonNode array = localTree.get(field);
        if (array == null || !array.isArray()) {
            return result;
        }
        for (final JsonNode element : array) {
            result.add(element.asText());
        }
        return result;
    }

    /**
     * Accepts a null or JSON-null parent and returns null for it.
     */
    protected static String readText(final JsonNode localTree, final String field) {
        if (localTree == null || localTree.isNull()) {
            return null;
        }
        return readText(localTree.get(field));
    }

    /**
     * Numbers and booleans come back in their text form.
     */
    protected static String readText(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        return element.asText();
    }

    /**
     * Non-numeric text becomes 0 through asLong.
     */
    protected static Long readLong(final JsonNode localTree, final String field) {
        return readLong(localTree.get(field));
    }

    protected static Long readLong(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        return element.asLong();
    }

    /**
     * getValueAsInt gives 0 for tokens it cannot convert, so this never returns null.
     */
    protected static Integer readInteger(final JsonParser jp) throws IOException {
        return jp.getValueAsInt();
    }

    protected static Integer readInteger(final JsonNode localTree, final String field) {
        return readInteger(localTree.get(field));
    }

    protected static Integer readInteger(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        return element.asInt();
    }

    /**
     * Jackson's asBoolean coercion applies: the text "true" is true and a non-zero number is true.
     */
    protected static Boolean readBoolean(final JsonNode localTree, final String field) {
        final JsonNode element = localTree.get(field);
        if (element == null || element.isNull()) {
            return null;
        }
        return element.asBoolean();
    }
}
