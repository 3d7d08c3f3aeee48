// Stand-in for the NIM IM SDK's com.netease.nimlib.util.HexUtil (missing from the checkout): bytes as hex text.
package com.netease.nimlib.util;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        return bytes == null ? "" : toHex(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length && i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
