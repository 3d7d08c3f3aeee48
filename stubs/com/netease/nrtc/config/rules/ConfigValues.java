// Stand-in for the NetEase RTC engine's config value rules (com.netease.nrtc.config.rules.ConfigValues):
// the annotation that gives each config key its type and allowed options, and the conversion of a raw
// (JSON) value to that type; a value that can't be converted or is not among the options gives null.
package com.netease.nrtc.config.rules;

import com.netease.nrtc.rules.FilterList;
import com.netease.nrtc.rules.ValueList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

public final class ConfigValues {
    public enum ValueType {
        INT, BOOL, STRING, FLOAT, JSON, COLLECTION, MA
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ConfigKeyAnnotation {
        ValueType type() default ValueType.STRING;

        ValueType elementType() default ValueType.STRING;

        String[] options() default {};
    }

    public static Object convert(Object value, ConfigKeyAnnotation a) {
        if (value == null || a == null) {
            return null;
        }
        Object result = convert(value, a.type(), a.elementType());
        if (result != null && a.options().length > 0
                && !Arrays.asList(a.options()).contains(String.valueOf(result))) {
            return null;
        }
        return result;
    }

    private static Object convert(Object value, ValueType type, ValueType elementType) {
        try {
            switch (type) {
                case INT:
                    return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
                case BOOL:
                    return value instanceof Boolean ? value : toBoolean(value.toString());
                case FLOAT:
                    return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
                case JSON:
                    return value instanceof JSONObject ? value : new JSONObject(value.toString());
                case COLLECTION:
                    return value instanceof JSONObject ? FilterList.convert(String.class, value)
                            : ValueList.convert(String.class, value);
                case MA:
                    return ValueList.convert(classOf(elementType), value instanceof JSONArray ? value
                            : new JSONArray(value.toString()));
                default:
                    return value instanceof String ? value : value.toString();
            }
        } catch (NumberFormatException | JSONException e) {
            return null;
        }
    }

    private static Boolean toBoolean(String s) {
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return null;
    }

    private static Class<?> classOf(ValueType type) {
        switch (type) {
            case INT:
                return Integer.class;
            case BOOL:
                return Boolean.class;
            case FLOAT:
                return Double.class;
            default:
                return String.class;
        }
    }
}
