// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.marshal.PropertySet (missing from the checkout): a packet's
// tagged properties (tag -> text value).
package com.netease.nimlib.push.packet.marshal;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet {
    private final Map<Integer, String> values = new LinkedHashMap<>();

    public void put(int tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public String get(int tag) {
        return values.get(tag);
    }
}
