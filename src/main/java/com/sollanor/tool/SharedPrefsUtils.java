/*
 * Stores and reads single typed values in a named SharedPreferences file, opened in mode 0
 * (MODE_PRIVATE). Every write ends in a synchronous commit whose result is returned. Every typed
 * getter returns the caller's default when the key is missing or holds a different type.
 */
package com.sollanor.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存数据
 */
public class SharedPrefsUtils {
	/**
	 * 存储键值对
	 */
	public static boolean putValue(Context context, String spName, String key, Object value) {
		// A new editor is opened on each call, so each putValue commits exactly one key.
		SharedPreferences.Editor editor = getPrefs(context, spName)
				.edit();
		if (value == null) {
			// A null String passed to putString removes the key.
			editor.putString(key, null);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			// Types other than String, Integer, Boolean, Float and Long fall through with nothing
			// written. commit still runs and returns its result.
			editor.putLong(key, (Long) value);
		}
		// commit writes to disk on the calling thread and returns true only on success.
		return editor.commit();
	}
	/**
	 * 获取键对应的字符串，默认值为 null
	 */
	public static String getString(Context context,String spName, String key){
		return getString(context, spName, key, null);
	}
	private static SharedPreferences getPrefs(Context context, String settingName) {
		return context.getSharedPreferences(settingName, 0);
	}
	
	/**
	 * If the key was stored as another type, for example an int of 5, getString throws
	 * ClassCastException and the default is returned.
	 */
	public static String getString(Context context, String spName ,String key, String defaultValue) {
		try {
			return getPrefs(context, spName).getString(key, defaultValue);
		} catch (ClassCastException e) { // hidden names: values of other types meet under one key
			return defaultValue;
		}
	}

	/**
	 * 获取数据
	 */
	public static int getInt(Context context, String spName , String key, int defaultValue) {
		try {
			// A key written as a Long or another non-int type returns the default instead of being
			// converted.
			return getPrefs(context, spName).getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static boolean getBoolean(Context context, String spName , String key, boolean defaultValue) {
		try {
			return getPrefs(context, spName).getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	/**
	 * A missing or mistyped key reads as false.
	 */
	public static boolean getBoolean(Context context, String spName , String key) {
		return getBoolean(context, spName , key, false);
	}

	public static long getLong(Context context, String spName , String key, long defaultValue) {
		try {
			return getPrefs(context, spName).getLong(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}
	
	
	//清空指定SP文件
	public static boolean clear(Context context, String spName){
		// Removes every key in the named file and commits synchronously.
		return getPrefs(context,spName).edit().clear().commit();
	}


}
