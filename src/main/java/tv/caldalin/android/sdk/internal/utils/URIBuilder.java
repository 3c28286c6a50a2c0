/*
 * Accumulates a URI string by appending name=value query parameters to an optional base, skipping
 * any parameter whose value is null. Every typed addParameter overload turns its value into a
 * string and ends in appendParameterIfNotNull, which asks appendDelimiter for a question mark
 * before the first appended parameter and an ampersand before each later one. The delimiter
 * depends only on this builder's own appends, not on what the base string contains. Names and
 * values are appended as given, except that the List overload URL-encodes its value.
 */
package tv.caldalin.android.sdk.internal.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Language;

public class URIBuilder {
    private final static String FIRST_PARAMS_DELIMITER = "?";
    private final static String PARAMS_DELIMITER = "&";

    /**
     * Cleared by the first real append, so only that parameter gets the question mark.
     */
    private boolean first = true;
    private StringBuilder uri;

    public URIBuilder() {
        this.uri = new StringBuilder();
    }

    public URIBuilder(String uri) {
        this.uri = new StringBuilder(uri);
    }

    public URIBuilder addParameter(String name, Language value) {
        return appendParameterIfNotNull(name, value != null ? value.getExternalId() : null);
    }

    public URIBuilder addParameter(String name, tv.caldalin.android.sdk.sdp5.objects.Language value) {
        return appendParameterIfNotNull(name, value != null ? value.getExternalId() : null);
    }

    public URIBuilder addParameter(String name, String value) {
        return appendParameterIfNotNull(name, value);
    }

    public URIBuilder addParameter(String name, Enum value) {
        return this.addParameter(name, value != null ? value.toString() : null);
    }

    /**
     * The list is joined by ListUtils.toString and the result is URL-encoded as UTF-8, so any
     * separators in it are escaped.
     */
    public URIBuilder addParameter(String name, List<Long> value) throws UnsupportedEncodingException {
        return appendParameterIfNotNull(name, value != null ? URLEncoder.encode(ListUtils.toString(value), "UTF-8") : null);
    }

    /**
     * Returns void, unlike the String, Enum and List overloads, so Integer, Long and Boolean
     * values cannot be chained.
     */
    public void addParameter(String name, Integer value) {
        this.addParameter(name, value != null ? value.toString() : null);
    }

    public void addParameter(String name, Long value) {
        this.addParameter(name, value != null ? value.toString() : null);
    }

    public void addParameter(String name, Boolean value) {
        this.addParameter(name, value != null ? value.toString() : null);
    }

    public String buildString() {
        return uri.toString();
    }

    @Override
    public String toString() {
        return buildString();
    }

    /**
     * Has a side effect: the first call clears first, so it may only be called when a parameter is
     * really appended.
     */
    private String appendDelimiter() {
        if (first) {
            first = false;
            return FIRST_PARAMS_DELIMITER;
        } else {
            return PARAMS_DELIMITER;
        }
    }

    /**
     * A null value leaves both the URI and the first flag untouched, e.g. base x, then a=1,
     * b=null, c=2 gives x?a=1&c=2.
     */
    public URIBuilder appendParameterIfNotNull(String name, String value) {
        if (value != null) {
            uri.append(appendDelimiter()).append(name).append("=").append(value);
        }
        return this;
    }

}
