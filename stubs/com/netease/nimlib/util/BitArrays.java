// Stand-in for the NIM IM SDK's own com.netease.nimlib.util.BitArrays (missing from the checkout): bytes to their bits,
// lowest bit of the first byte first.
package com.netease.nimlib.util;

public class BitArrays {
    public static boolean[] toBooleans(byte[] bytes) {
        boolean[] bits = new boolean[bytes.length * 8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (bytes[i / 8] & (1 << (i % 8))) != 0;
        }
        return bits;
    }
}
