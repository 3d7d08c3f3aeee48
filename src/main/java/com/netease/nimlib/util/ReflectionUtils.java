/*
 * Calls a public method by name on an object through reflection and returns its result, or null on
 * any failure or for a void method.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.core.log.sdk.Logger2;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Object invokeMethod(Object obj, String str, Object[] objArr) {
        return invokeMethod(obj, str, objArr, null);
    }

    public static Object invokeMethod(Object obj, String str, Object[] objArr, Class<?>[] clsArr) {
        Object obj2 = null;
        if (obj == null || TextUtils.isEmpty(str)) {
            return null;
        }
        Class<?> cls = obj.getClass();
        try {
            // Types come from the arguments' runtime classes. Passing 5 therefore looks for an
            // Integer parameter, not int, and a null argument throws and is caught below.
            if (clsArr == null && objArr != null) {
                clsArr = new Class[objArr.length];
                for (int i = 0; i < objArr.length; i++) {
                    clsArr[i] = objArr[i].getClass();
                }
            }
            // getMethod sees public methods only, inherited ones included.
            Method method = cls.getMethod(str, clsArr);
            method.setAccessible(true);
            obj2 = method.invoke(obj, objArr);
        } catch (NoSuchMethodException unused) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + str + ConfigStrings.getString("") + obj.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj2;
    }
}
