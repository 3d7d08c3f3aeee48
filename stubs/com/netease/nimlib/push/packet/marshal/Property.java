// Stand-in for the NIM IM SDK's own packet property map com.netease.nimlib.push.packet.marshal.Property (missing from
// the checkout): numbered fields of a server packet, in key order; read by key, keyAt gives the key at a position.
package com.netease.nimlib.push.packet.marshal;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Property {
    private final TreeMap<Integer, String> fields = new TreeMap<>();

    public void put(int key, String value) {
        fields.put(key, value);
    }

    public int count() {
        return fields.size();
    }

    public int keyAt(int index) {
        return keys().get(index);
    }

    public String getString(int key) {
        return fields.get(key);
    }

    /** The value of a key, as a number (0 when absent or not a number). */
    public int getInt(int key) {
        return (int) getLong(key);
    }

    public long getLong(int key) {
        try {
            return fields.containsKey(key) ? Long.parseLong(fields.get(key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<Integer> keys() {
        return new ArrayList<>(fields.keySet());
    }

    /** The value of a key, as a number (0 when absent or not a number). */
    public int getInteger(int key) {
        try {
            return fields.containsKey(key) ? Integer.parseInt(fields.get(key)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(int key) {
        return fields.containsKey(key);
    }
}
