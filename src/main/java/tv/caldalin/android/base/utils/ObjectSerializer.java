/*
 * Turns a Serializable object into a string of letters and back again. It uses Java serialization
 * for the object and writes each byte as two letters, so the result can be kept as plain text.
 * serialize and deserialize report failures by printing the stack trace and returning null.
 */
package tv.caldalin.android.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            // A null object gives an empty string, which deserialize maps back to null.
            return "";
        }
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            objStream.close();
            return encodeBytes(serialObj.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return objStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuilder strBuilder = new StringBuilder();

        for (byte b : bytes) {
            // Each byte becomes two letters from 'a' to 'p', high nibble first, so 0x3C gives 'd'
            // then 'm'.
            strBuilder.append((char) (((b >> 4) & 0xF) + ('a')));
            strBuilder.append((char) ((b & 0xF) + ('a')));
        }

        return strBuilder.toString();
    }

    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {

            char c = str.charAt(i);
            // Reverses encodeBytes two characters at a time; bytes come back unchanged only when
            // the input has even length and holds only 'a' to 'p'.
            bytes[i / 2] = (byte) ((c - 'a') << 4);

            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }

        return bytes;
    }
}
