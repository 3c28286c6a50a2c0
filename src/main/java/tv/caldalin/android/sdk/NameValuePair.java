package tv.caldalin.android.sdk;

/**
 * One name and value of a form body, as sent by the POST queries.
 */
public interface NameValuePair {

    String getName();

    String getValue();

}
