/*
 * Checks whether the app's notifications are enabled and opens the system settings screen for the
 * app. On Android O and later the check goes through reflective calls on the NotificationManager
 * service. Below O it uses a reflective AppOpsManager method and field, whose names are held in
 * two static fields. Any failure in the check reports notifications as enabled. openAppSettings
 * falls back to a plain settings intent when it cannot start the app details screen.
 */
package com.sollanor.tool;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtils {

    // 检测通知权限是否打开
    private static final String opMethodName = ConfigStrings.getString("");
    private static final String opFieldName = ConfigStrings.getString("");

    /**
     * 检测通知权限是否打开
     *
     * @return false 表示没有开启通知权限 true 表示开启通知权限
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0手机以上
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String pkg = context.getApplicationContext().getPackageName();
            final int uid = applicationInfo.uid;

            try {
                final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ConfigStrings.getString(""));
                Class appOpsClass = mNotificationManager.getClass();
                // getDeclaredMethod looks only at methods declared on the service's exact runtime
                // class, not on its superclasses. The object returned by this no-argument call is
                // then asked about the package and uid.
                Method method = appOpsClass.getDeclaredMethod(ConfigStrings.getString(""));
                method.setAccessible(true);
                Object object = method.invoke(mNotificationManager);
                Method method1 = object.getClass().getDeclaredMethod(ConfigStrings.getString(""), String.class, Integer.TYPE);
                method1.setAccessible(true);
                // The reflected method must return a boolean. Any exception, including a failed
                // cast, drops to the final return true.
                return (boolean) method1.invoke(object, pkg, uid);
            } catch (Exception e) {

            }
        } else {
            final AppOpsManager appOps = (AppOpsManager) context.getSystemService(ConfigStrings.getString(""));
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String pkg = context.getApplicationContext().getPackageName();
            final int uid = applicationInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(opMethodName, Integer.TYPE, Integer.TYPE, String.class);
                Field field = appOpsClass.getDeclaredField(opFieldName);
                // The argument to get is ignored for a static field; the value read is used as the
                // operation code for the check.
                int value = (int) field.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled. Every other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
            }
        }
        // Reached only when reflection throws, so a check that cannot run reports notifications as
        // enabled.
        return true;
    }


    private static void startAppDetailsFallback(final Activity context) {
        try {
            // The intent carries only an action, with no package data. A failure to start it is
            // printed and otherwise ignored.
            Intent localIntent = new Intent(ConfigStrings.getString(""));
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开App应用程序详情
     * @param context 针对 6.0 及以上 使用
     */
    public static void openAppSettings(final Activity context) {
        // API 22 and below go straight to the fallback intent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startAppDetailsFallback(context);
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(ConfigStrings.getString(""));
                // Uri.fromParts builds a URI from a scheme and the package name, with no fragment,
                // to address this app's details.
                Uri uri = Uri.fromParts(ConfigStrings.getString(""), context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the detailed intent cannot start, the generic settings intent is tried before
                // giving up.
                startAppDetailsFallback(context);
            }
        }
    }
}
