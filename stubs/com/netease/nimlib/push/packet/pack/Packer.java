// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.pack.Packer (missing from the checkout): the body of a
// request, its values in the order they were put.
package com.netease.nimlib.push.packet.pack;

import java.util.ArrayList;
import java.util.List;

public class Packer {
    private final List<Object> values = new ArrayList<>();

    public void put(String value) {
        values.add(value);
    }

    public void put(boolean value) {
        values.add(value);
    }

    public void put(long value) {
        values.add(value);
    }

    /** A list as one value. */
    public void put(java.util.Collection<?> value) {
        values.add(value == null ? null : new ArrayList<>(value));
    }

    public List<Object> values() {
        return values;
    }

    /** The body's bytes: each value as UTF-8 text, one per line. */
    public byte[] getBody() {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(value).append('\n');
        }
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
