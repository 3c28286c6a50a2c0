package tv.caldalin.android.sdk.internal.utils;

import java.security.NoSuchAlgorithmException;

/**
 * The "hash" parameter that the authorize and delete_uid queries send along with a uid.
 */
public class HashUtils {

    /**
     * MD5 of the raw (not URL-encoded) value.
     */
    public static String generateHash(String value) throws NoSuchAlgorithmException {
        return MD5.calculateMD5(value);
    }

}
