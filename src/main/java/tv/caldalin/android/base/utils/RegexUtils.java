package tv.caldalin.android.base.utils;

import java.util.regex.Pattern;

/**
 * Checks of entered text.
 */
public class RegexUtils {

    /**
     * http or https, a host (name, dotted name or IPv4 address), an optional port and an optional
     * path, with no spaces: "http://127.0.0.1:8080" and "https://tv.example/path" match.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "^https?://"
                    + "([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*"
                    + "(:\\d{1,5})?"
                    + "(/[^\\s]*)?$");

    public static boolean isMatchUrl(String url) {
        return url != null && URL_PATTERN.matcher(url).matches();
    }
}
