// Stand-in for the NIM IM SDK's packet property map com.netease.nimlib.push.packet.marshal.Property (missing from the
// checkout): values of a packet keyed by their numeric tag.
package com.netease.nimlib.push.packet.marshal;

import java.util.HashMap;
import java.util.Map;

public class Property {
    private final Map<Integer, String> values = new HashMap<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInteger(int tag) {
        String v = values.get(tag);
        return v == null ? 0 : Integer.parseInt(v);
    }

    public long getLong(int tag) {
        String v = values.get(tag);
        return v == null ? 0 : Long.parseLong(v);
    }
}
