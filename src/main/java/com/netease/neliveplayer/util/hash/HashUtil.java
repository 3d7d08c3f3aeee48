/*
 * Turns a string into a hex-encoded message digest. The public hash encodes the string with a
 * configured charset, and the private overload runs MessageDigest with a configured algorithm name
 * and hex-encodes the result through HexUtil.
 */
package com.netease.neliveplayer.util.hash;

import com.cymenia.ConfigStrings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class HashUtil {
    public static String hash(String str) {
        // Null, empty or whitespace-only input returns null without hashing, while any charset or
        // algorithm error is rethrown unchecked.
        if (str == null || str.trim().length() <= 0) {
            return null;
        }
        try {
            return hash(str.getBytes(ConfigStrings.getString("")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static String hash(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(ConfigStrings.getString(""));
            byte[] digestResult = md.digest(data);
            return HexUtil.toHex(digestResult);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
