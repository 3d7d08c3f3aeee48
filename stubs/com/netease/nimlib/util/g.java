// Stand-in for the NIM IM SDK's obfuscated hex helper com.netease.nimlib.util.g (only in NetEase's AAR): bytes as
// lower-case hex text.
package com.netease.nimlib.util;

public class g {
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
