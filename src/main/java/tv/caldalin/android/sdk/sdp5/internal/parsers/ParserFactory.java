package tv.caldalin.android.sdk.sdp5.internal.parsers;

/**
 * Entry point for parsers classes, which are implementation specific
 */
public class ParserFactory {

    /**
     * @deprecated
     */
    @Deprecated
    public static final String XML = "ncdxml";
    public static final String JSON = "json";

    private final String format;

    public ParserFactory(String format) {
        this.format = format;
    }

    /**
     * Used to determine which parsers types should be used.
     * @param format the format type, probably is XML or JSON
     * @return base class for parsers factory
     * @throws UnsupportedOperationException if wrong format name was provided
     */
    public static IParserFactory getParserFactory(String format) {
        // Only "json" in any letter case is accepted. XML and every other name throw, and a null
        // format throws NullPointerException.
        if (format.equalsIgnoreCase(JSON)) {
            return new JSONParserFactory();
        }
        throw new UnsupportedOperationException("Unsupported format: " + format);
    }
}
