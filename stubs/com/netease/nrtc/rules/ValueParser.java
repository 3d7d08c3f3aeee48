// Stand-in for the NetEase RTC engine's element parser (com.netease.nrtc.rules.ValueParser): converts one
// JSON array element to the list's element type; an element that doesn't convert gives null (and is dropped).
package com.netease.nrtc.rules;

final class ValueParser {
    static Integer asInteger(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o instanceof String ? Integer.valueOf(((String) o).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Long asLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o instanceof String ? Long.valueOf(((String) o).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double asDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o instanceof String ? Double.valueOf(((String) o).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String asString(Object o) {
        return o instanceof String ? (String) o : null;
    }

    static Boolean asBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : null;
    }
}
