package tv.caldalin.android.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values stored in the local database as Base64 text of AES/CBC ciphertext. The key and
 * the fixed IV come from the SHA-256 digest of the key text, so equal values always encrypt to
 * equal text and stored values can be looked up by their encrypted form. Null stays null.
 */
public class Encryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec mKey;
    private final IvParameterSpec mIv;

    public Encryptor(String keyText) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(digest, "AES");
            mIv = new IvParameterSpec(Arrays.copyOf(digest, IV_LENGTH));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String value) {
        if (value == null) {
            return null;
        }
        byte[] decrypted = run(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * A new Cipher per call, since the database is used from several threads at once.
     */
    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, mKey, mIv);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
