// Stand-in for the NetEase live player SDK's hex helper (com.netease.neliveplayer.util.hash.HexUtil): lower-case hex of bytes.
package com.netease.neliveplayer.util.hash;

public final class HexUtil {
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
