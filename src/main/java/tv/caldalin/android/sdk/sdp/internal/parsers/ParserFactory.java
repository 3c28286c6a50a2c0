package tv.caldalin.android.sdk.sdp.internal.parsers;

/**
 * Factory class for parsers, which by particular instance determines, what technology is used to parse data.
 * This allows to change the technology without application logic modifications.
 * 
 */
public class ParserFactory {
    /**
     * Deprecated, but any format other than JSON, including this value, still selects the XML
     * parsers.
     */
    @Deprecated
    public static final String XML = "ncdxml";
    public static final String JSON = "json";
    
    private final String format;

    public ParserFactory(final String format) {
       this.format = format;
    }
     
    /**
     * Creates a new instance of parser factory.
     * 
     * @param format is the data format; {@link #JSON} selects JSON parsers, anything else selects XML parsers.
     * @return implementation of {@link IParserFactory}.
     */
    public static IParserFactory getParserFactory(String format){

        // Case-insensitive, so "JSON" also matches. The format must be non-null, and any other
        // string falls back to XML.
        if(format.equalsIgnoreCase(JSON)) {
            return  new JSONParserFactory();
        } else {
            return  new XMLParserFactory();
        }
    }
    
}
