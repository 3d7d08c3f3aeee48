package com.netease.neliveplayer.proxy.crypto;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.util.log.Logger2;

public final class ByteUtils {

    // Reverses data in place between start and end, both inclusive.
    public static void reverse(byte[] data,int start,int end){
        while (start < end) {
            byte tmp = data[start];
            data[start] = data[end];
            data[end] = tmp;
            start++;
            end--;
        }
    }

    // XORs data in place with the repeating key; an empty key leaves data as it is.
    public static void xor(byte[] data,byte[] key){
        Logger2.info(ConfigStrings.decode(""), ConfigStrings.decode("") + data.length);
        if (key.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++){
            data[i] ^= key[i % key.length];
        }
    }
}
