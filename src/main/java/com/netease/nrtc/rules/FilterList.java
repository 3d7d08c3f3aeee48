/*
 * A list-valued setting with include values inherited from ValueList plus an excludes array of the
 * same element type. It is built either from a JSON object holding two arrays, through convert, or
 * from Java arrays, through create. RuleRegistry.collectValues adds the includes and then removes
 * the excludes from its merged result.
 */
package com.netease.nrtc.rules;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Array;

import org.json.JSONObject;

/**
 * 带有排除项的数组配置项
 */
public class FilterList extends ValueList {
    public final Object[] mExcludes;

    private FilterList(Class<?> myClass, JSONObject jFilter) {
        super(myClass, jFilter.optJSONArray(ConfigStrings.decode("")));
        // Both arrays go through parseJsonArray, so a missing array gives an empty typed array and
        // unconvertible elements are dropped.
        this.mExcludes = parseJsonArray(jFilter.optJSONArray(ConfigStrings.decode("")), myClass);
    }

    public static FilterList convert(Class<?> cls, Object value) {
        // Boolean is not accepted here, unlike ValueList.convert. An existing FilterList is
        // returned as is, a JSONObject is parsed, and anything else gives null.
        if (cls == Integer.class
                || cls == Long.class
                || cls == Double.class
                || cls == String.class) {
            if (value instanceof FilterList) {
                return FilterList.class.cast(value);
            } else if (value instanceof JSONObject) {
                return new FilterList(cls, (JSONObject) value);
            }
        }
        return null;
    }

    /**
     * At least one side must be non-null; a null side becomes an empty array of cls. Both arrays
     * must then have the same runtime class, so a String[] of includes with an Integer[] of
     * excludes throws.
     */
    public static FilterList create(Object[] includes, Object[] excludes, Class cls) {
        if (includes == null && excludes == null) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }
        if (includes == null) {
            includes = (Object[]) Array.newInstance(cls, 0);
        }
        if (excludes == null) {
            excludes = (Object[]) Array.newInstance(cls, 0);
        }
        if (includes.getClass() != excludes.getClass()) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }
        return new FilterList(includes, excludes);
    }

    private FilterList(Object[] includes, Object[] excludes) {
        super(includes);
        this.mExcludes = excludes;
    }

}
