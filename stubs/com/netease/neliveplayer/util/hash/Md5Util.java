// Stand-in for the NetEase live player SDK's MD5 helper (com.netease.neliveplayer.util.hash.Md5Util): hex MD5 of a string.
package com.netease.neliveplayer.util.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(String text) {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
