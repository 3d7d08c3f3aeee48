// Stand-in for the NIM IM SDK's own com.netease.nimlib.util.ByteStrings (missing from the checkout): stored flags
// (Base64 text) back to bytes.
package com.netease.nimlib.util;

import android.util.Base64;

public class ByteStrings {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
