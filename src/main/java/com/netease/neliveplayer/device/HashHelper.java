/*
 * Hex-encodes a message digest of a string, and reads one string value through a static method
 * that is loaded by reflection.
 */
package com.netease.neliveplayer.device;

import android.content.Context;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashHelper {

    public static String toHexDigest(String data) {
        MessageDigest md;

        try {
            // The algorithm name is configured; an unavailable algorithm becomes an unchecked
            // RuntimeException.
            md = MessageDigest.getInstance(ConfigStrings.getString(""));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(ConfigStrings.getString(""), e);
        }

        byte[] hashBytes = md.digest(data.getBytes());
        // Reserves two hex characters per digest byte, so a 16-byte digest reserves 32.
        StringBuilder sb = new StringBuilder(hashBytes.length << 1);

        for (byte hashByte : hashBytes) {
            int ch = hashByte & 0xFF;
            // Integer.toHexString gives one digit below 0x10, so a configured string is appended
            // first: 0x0A gives that string plus a, while 0xAB gives ab.
            if (ch < 0x10) {
                sb.append(ConfigStrings.getString(""));
            }

            sb.append(Integer.toHexString(ch));
        }

        return sb.toString();
    }

    /**
     * Returns null for a null context, or when loading, finding or calling the method fails;
     * beyond that null check the context is unused.
     */
    static String invokeStaticLookup(Context context) {
        if (context == null) {
            return null;
        }

        String value = null;
        try {
            Class<?> c = Class.forName(ConfigStrings.getString(""));
            Method get = c.getMethod(ConfigStrings.getString(""), String.class, String.class);
            value = (String) get.invoke(c, ConfigStrings.getString(""), ConfigStrings.getString(""));
        } catch (Exception e) {
            // lookup failures are ignored; null is returned
        }
        return value;
    }
}
