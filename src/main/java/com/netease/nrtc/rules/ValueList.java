/*
 * A list-valued setting held as an Object array whose runtime element type is the configured
 * class. It is built either from a JSONArray, through convert, or from a Java array, through
 * create. parseJsonArray is shared with FilterList: it converts each element with ValueParser and
 * drops those that give null.
 */
package com.netease.nrtc.rules;

import com.cymenia.ConfigStrings;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 数组配置项，子类FilterList额外带有排除项
 */
public class ValueList implements Serializable {
    public final Object[] mIncludes;

    ValueList(Class<?> myClass, JSONArray jIncludes) {
        this.mIncludes = parseJsonArray(jIncludes, myClass);
    }

    public static ValueList convert(Class<?> cls, Object value) {
        if (cls == Integer.class
                || cls == Long.class
                || cls == Double.class
                || cls == String.class
                || cls == Boolean.class) {
            // An existing ValueList, including a FilterList subclass, is returned unchanged. A
            // JSONArray is parsed, and any other value or an unsupported class gives null.
            if (value instanceof ValueList) {
                return ValueList.class.cast(value);
            } else if (value instanceof JSONArray) {
                return new ValueList(cls, (JSONArray) value);
            }
        }
        return null;
    }

    public static ValueList create(Object[] values, Class cls) {
        if (values == null) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }
        // The component type must equal cls exactly: an Integer[] passes with Integer.class but
        // not with Number.class.
        if (values.getClass().getComponentType() != cls) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }
        return new ValueList(values);
    }

    static Object[] parseJsonArray(JSONArray jsonArray, Class<?> myClass) {
        // Null or empty input yields a zero-length array of myClass rather than null, so callers
        // can iterate it directly.
        if (jsonArray == null || jsonArray.length() == 0) {
            return (Object[]) Array.newInstance(myClass, 0);
        }

        int size = jsonArray.length();
        List<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Object value = null;
            // If myClass is none of the five handled types, every value stays null, all elements
            // are dropped, and an empty array results.
            if (myClass == Integer.class) {
                value = ValueParser.asInteger(jsonArray.opt(i));
            } else if (myClass == Long.class) {
                value = ValueParser.asLong(jsonArray.opt(i));
            } else if (myClass == Double.class) {
                value = ValueParser.asDouble(jsonArray.opt(i));
            } else if (myClass == String.class) {
                value = ValueParser.asString(jsonArray.opt(i));
            } else if (myClass == Boolean.class) {
                value = ValueParser.asBoolean(jsonArray.opt(i));
            }
            // 无法转换的元素被丢弃
            if (value != null) {
                list.add(value);
            }
        }
        // The array is sized to the kept elements and typed to myClass, so toArray fills this same
        // instance and the result can be cast back to, for example, String[].
        Object[] result = (Object[]) Array.newInstance(myClass, list.size());
        list.toArray(result);
        return result;
    }

    ValueList(Object[] values) {
        // The given array is stored without copying.
        this.mIncludes = values;
    }

}
