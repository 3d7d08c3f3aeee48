// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.marshal.PropertyMap (missing from the checkout): the
// tag -> value body of a link packet (chat-room enter, room info, member, message).
package com.netease.nimlib.push.packet.marshal;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
    private final Map<Integer, Object> values = new HashMap<>();

    public void put(int tag, Object value) {
        values.put(tag, value);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public String getString(int tag) {
        Object value = values.get(tag);
        return value == null ? null : String.valueOf(value);
    }

    public int getInteger(int tag) {
        Object value = values.get(tag);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(int tag) {
        Object value = values.get(tag);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
