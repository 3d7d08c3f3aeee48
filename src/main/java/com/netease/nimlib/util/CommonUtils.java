/*
 * Small shared helpers: a null-or-empty collection test, a deep copy made by serializing to bytes
 * and reading them back, and a lenient integer parse.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.k.b.b.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class CommonUtils {
	private static final String EMPTY = "";
	
	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) {
		if (src == null) {
			return null;
		}
		// The copy needs src and every object it reaches to be serializable; any failure is handed
		// to a.e and yields null rather than an exception.
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);
			
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			return (T) in.readObject();
		} catch (Exception e) {
			a.e(EMPTY, ConfigStrings.getString("") + src + ConfigStrings.getString("")
					+ e.getMessage());
			return null;
		}
	}
	
	public static int parseIntSafe(String str) {
		try {
			// Null or empty text gives 0, as does malformed input such as "12a" through the catch;
			// "42" gives 42.
			return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
