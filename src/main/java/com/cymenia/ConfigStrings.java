/*
 * Decodes encoded constant strings through one shared StringDecoder that the static initializer
 * creates; getString, decode and get all take the same path and pass an empty second argument to
 * the decoder.
 */
package com.cymenia;

import stringcodec.runtime.core.impl.decode.StringDecoder;

public final class ConfigStrings {
    private static final StringDecoder decoder;

    static {
        decoder = new StringDecoder();
    }


    public static String getString(String value) {
        return decoder.decode(value, "");
    }

    public static String decode(String value) {
        return getString(value);
    }

    public static String get(String value) {
        return getString(value);
    }
}
