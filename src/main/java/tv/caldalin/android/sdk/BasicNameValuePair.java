/*
 * Holds a name and a value fixed at construction and hands them back unchanged; neither is
 * checked, so either may be null.
 */
package tv.caldalin.android.sdk;

/**
 * Immutable {@link NameValuePair}.
 */
public class BasicNameValuePair implements NameValuePair {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

}
