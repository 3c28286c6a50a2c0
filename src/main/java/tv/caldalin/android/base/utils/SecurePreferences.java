/*
 * Stores values in a SharedPreferences as Base64 text of AES ciphertext and reads them back by
 * reversing those steps. The constructor creates three Cipher objects and initialises them once
 * from a SHA-256 digest of a constant passphrase and a constant IV. Each typed put turns the value
 * into a string, encrypts it with the shared writer and stores it as a string; each typed get
 * checks the key, decrypts with the shared reader and parses. Crypto and encoding failures surface
 * as the unchecked SecurePreferencesException.
 */
package tv.caldalin.android.base.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String CHARSET = "UTF-8";
    private static final String SECURE_KEY = "SECURE_KEY_PLACEHOLDER";

    private final Cipher writer;
    private final Cipher reader;
    private final Cipher keyWriter;
    private final SharedPreferences preferences;
    private final boolean encryptKeys;

    /**
     * The ciphers must exist before initCiphers runs, because getIv reads the block size from
     * writer; checked crypto and encoding errors are wrapped so callers only see
     * SecurePreferencesException.
     */
    public SecurePreferences(SharedPreferences sharedPreferences) throws SecurePreferencesException {
        try {
            this.writer = Cipher.getInstance(TRANSFORMATION);
            this.reader = Cipher.getInstance(TRANSFORMATION);
            this.keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);

            initCiphers(SECURE_KEY);

            this.preferences = sharedPreferences;

            this.encryptKeys = false;

        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * writer and reader get the same key and IV, so text written by one can be read back by the
     * other; keyWriter uses ECB and takes no IV. Each doFinal returns a cipher to this initialised
     * state, so the instances are reused for every value.
     */
    protected void initCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivSpec = getIv();
        SecretKeySpec secretKey = getSecretKey(secureKey);

        writer.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        reader.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    /**
     * AES has a 16-byte block, so the IV is the first 16 bytes of the constant string; a string
     * shorter than the block size would make arraycopy throw.
     */
    protected IvParameterSpec getIv() {
        byte[] iv = new byte[writer.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);
        return new SecretKeySpec(keyBytes, TRANSFORMATION);
    }

    /**
     * SHA-256 always yields 32 bytes, so any passphrase becomes a 256-bit AES key.
     */
    protected byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        byte[] keyBytes = md.digest(key.getBytes(CHARSET));
        return keyBytes;
    }

    public boolean containsKey(String key) {
        return preferences.contains(toKey(key));
    }

    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).apply();
    }

    /**
     * The default is returned only when the key is absent; a stored value that fails to decode or
     * decrypt throws instead of falling back.
     */
    public String getString(String key, String defaultValue) throws SecurePreferencesException {
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), defaultValue);
            return decrypt(securedEncodedValue);
        }

        return defaultValue;
    }

    public void putString(String key, String value) {
        final String secureValueEncoded = encrypt(value, writer);
        preferences.edit().putString(toKey(key), secureValueEncoded).apply();
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case, so any other decrypted
     * text reads as false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), String.valueOf(defaultValue));
            return Boolean.valueOf(decrypt(securedEncodedValue));
        }

        return defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        final String secureValueEncoded = encrypt(String.valueOf(value), writer);
        preferences.edit().putString(toKey(key), secureValueEncoded).apply();
    }

    /**
     * Integer.valueOf throws NumberFormatException when the decrypted text is not a decimal int,
     * such as a value saved with putLong beyond the int range.
     */
    public int getInt(String key, int defaultValue, boolean encryption) {
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), String.valueOf(defaultValue));
            return Integer.valueOf(decrypt(securedEncodedValue));
        }
        return defaultValue;
    }

    public void putInt(String key, int value) {
        final String secureValueEncoded = encrypt(String.valueOf(value), writer);
        preferences.edit().putString(toKey(key), secureValueEncoded).apply();
    }

    public long getLong(String key, long defaultValue, boolean encryption) {
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), String.valueOf(defaultValue));
            return Long.valueOf(decrypt(securedEncodedValue));
        }
        return defaultValue;
    }

    public void putLong(String key, long value) {
        final String secureValueEncoded = encrypt(String.valueOf(value), writer);
        preferences.edit().putString(toKey(key), secureValueEncoded).apply();
    }

    /**
     * Example: the stored text decrypts to [3, 7]; stripping the brackets leaves 3, 7, the comma
     * split gives 3 and a space-prefixed 7, and trimming parses both. An empty array stored as []
     * gives an empty list, as does a missing key.
     */
    public List<Long> getLongList(String key) {
        List<Long> longs = new ArrayList<>();
        String preferenceValue;
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), "");
            preferenceValue = decrypt(securedEncodedValue);
            if (!TextUtils.isEmpty(preferenceValue)) {
                // strip the surrounding brackets written by Arrays.toString
                preferenceValue = preferenceValue.substring(1, preferenceValue.length() - 1);
                if (!TextUtils.isEmpty(preferenceValue)) {
                    String[] value = preferenceValue.split(",");
                    for (String val : value) {
                        longs.add(Long.parseLong(val.trim()));
                    }
                }
            }
        }
        return longs;
    }

    /**
     * Arrays.toString writes the bracketed, comma-separated form that getLongList parses, such as
     * [3, 7], and putString encrypts it like any other string.
     */
    public void putLongList(String key, long[] longArray) {
        String preferenceValue = Arrays.toString(longArray);

        putString(toKey(key), preferenceValue);

    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * With encryptKeys false the key is returned unchanged, so keys are stored as plain text.
     */
    private String toKey(String key) {
        return encryptKeys ? encrypt(key, keyWriter) : key;
    }

    /**
     * PKCS5 padding rounds the UTF-8 bytes up to whole 16-byte blocks, so the 4 bytes of true
     * become 16 bytes of ciphertext and 24 Base64 characters; NO_WRAP keeps the result on one
     * line.
     */
    protected String encrypt(String value, Cipher writer) throws SecurePreferencesException {
        byte[] secureValue;
        try {
            secureValue = convert(writer, value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
        return secureValueEncoded;
    }

    protected String decrypt(String securedEncodedValue) {
        byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        byte[] value = convert(reader, securedValue);
        try {
            return new String(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Every failure from doFinal, including bad padding on corrupted stored data, is rethrown as
     * the unchecked SecurePreferencesException.
     */
    private static byte[] convert(Cipher cipher, byte[] bs) throws SecurePreferencesException {
        try {
            return cipher.doFinal(bs);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
