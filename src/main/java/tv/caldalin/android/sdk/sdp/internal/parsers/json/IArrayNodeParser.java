package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * Reads the array under a field of an already parsed tree, one element per array entry.
 */
public interface IArrayNodeParser<T> {

    List<T> parse(final JsonNode localTree, final String field);

}
