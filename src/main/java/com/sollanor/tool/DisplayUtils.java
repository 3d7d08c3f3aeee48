/*
 * Reads the status bar height and toggles status bar appearance flags through resource lookups and
 * reflection. Every target name comes from ConfigStrings. getStatusBarHeight tries a
 * named-resource lookup first and then a reflective one, and returns 0 when both fail. The two
 * flag setters flip one bit in window state. Each returns false instead of throwing when
 * reflection fails.
 */
package com.sollanor.tool;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 获取手机顶状态栏高度
 */
public class DisplayUtils {

    private static int getResourceStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // getIdentifier takes a name, a type and a package and returns 0 when nothing matches.
            // Only a positive id is read as a pixel size.
            int resourceId = context.getResources().getIdentifier(ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    private static int getInternalStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // The loaded class is instantiated so that a public field can be read from it. That
            // field's value is parsed as a dimension resource id. Any failure along the way leaves
            // the height at 0.
            Class<?> c = Class.forName(ConfigStrings.getString(""));
            Object obj = c.newInstance();
            Field field = c.getField(ConfigStrings.getString(""));
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception ignored) {
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int height = getResourceStatusBarHeight(context);
        // A height of 0 from the resource lookup, whether from a missing id or a caught exception,
        // is the signal to try the reflective path.
        if (height == 0) {
            height = getInternalStatusBarHeight(context);
        }
        return height;
    }


    /**
     * 通过反射设置窗口的额外标志
     * @param isBlack true 设置标志 false 清除标志
     * @param context Activity
     * @return 成功 true 失败 false
     */
    public static boolean setLightStatusBar(boolean isBlack, Activity context) {
        boolean result = true;
        Class clazz = context.getWindow().getClass();
        try {
            int tranceFlag;
            Class layoutParams = Class.forName(ConfigStrings.getString(""));
            Field field = layoutParams.getField(ConfigStrings.getString(""));
            // For a static field the object argument to getInt is ignored, so passing the Class
            // object still yields the flag value.
            tranceFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod(ConfigStrings.getString(""), int.class, int.class);
            // The method is looked up on the window's runtime class and called with a value and a
            // mask. Passing the flag as the mask means only that bit changes: it is set when
            // isBlack is true and cleared when the value is 0.
            extraFlagField.invoke(context.getWindow(), isBlack ? tranceFlag : 0, tranceFlag);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean setStatusBarDarkModeFlag( boolean darkFlag ,Window window ){
        boolean result = true;
        if( null == window ) return false;
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField(ConfigStrings.getString(""));
            /*通过反射读取标志值，并按 darkFlag 置位或清除*/
            Field systemVisibilityField = WindowManager.LayoutParams.class.getDeclaredField(ConfigStrings.getString(""));
            darkFlagField.setAccessible(true);
            systemVisibilityField.setAccessible(true);
            // getInt(null) works only because the flag field is static. The visibility field is
            // read from this window's own attributes.
            int layoutInScreenFlagValue = darkFlagField.getInt(null);
            int systemVisibilityValue = systemVisibilityField.getInt(attributes);
            // For example, flags 0b0101 with a flag of 0b0010 become 0b0111 when darkFlag is true,
            // and stay 0b0101 when it is false.
            if (darkFlag) systemVisibilityValue |= layoutInScreenFlagValue;
            else systemVisibilityValue &= (~layoutInScreenFlagValue);
            systemVisibilityField.setInt(attributes, systemVisibilityValue);
            // The changed field lives on the attributes object, so setAttributes must be called
            // for the window to apply it.
            window.setAttributes(attributes);
        } catch (Exception e ){
            result = false;
        }
        return result;
    }

}
