/*
 * Process-wide singleton over the private "gift_num" SharedPreferences file that stores and reads
 * values by key. putValue picks the typed setter from the runtime class of the value and commits
 * with apply. getValue picks the typed getter from the runtime class of the default, so a read
 * must pass a default of the same type the key was written with.
 */
package com.zenrivio.agora.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GiftNumCache {

    private Context context;

    private SharedPreferences prefs;
    private static GiftNumCache instance;

    private GiftNumCache(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("gift_num", Context.MODE_PRIVATE);
    }
    public static GiftNumCache getInstance(Context context) {
        // The instance is created once under the class lock. Later calls ignore their context
        // argument.
        if (instance == null) {
            synchronized (GiftNumCache.class) {
                if (instance == null) {
                    instance = new GiftNumCache(context);
                }
            }
        }
        return instance;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Types other than String, Integer, Boolean, Float and Long are saved as their toString()
        // text. A null value reaches that branch and throws NullPointerException.
        if (value instanceof String)
            edit.putString(key, (String) value);
        else if (value instanceof Integer)
            edit.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            edit.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            edit.putFloat(key, (Float) value);
        else if (value instanceof Long)
            edit.putLong(key, (Long) value);
        else edit.putString(key, value.toString());
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        edit.apply();
    }

    public Object getValue(String key, Object defaultValue) {
        // A null default, or a default of any other type, returns null. Reading a key with a
        // default of a different type than it was stored with throws ClassCastException from
        // SharedPreferences.
        Object value = null;
        if (defaultValue instanceof String)
            value = prefs.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            value = prefs.getInt(key,  (Integer)defaultValue);
        else if (defaultValue instanceof Boolean)
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Float)
            value = prefs.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Long)
            value = prefs.getLong(key, (Long) defaultValue);
        return value;
    }
}
