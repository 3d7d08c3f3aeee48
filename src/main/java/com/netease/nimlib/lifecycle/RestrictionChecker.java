/*
 * Reports a boolean for the app's own uid, obtained through reflection. getUid finds the uid by
 * matching the application's process name against ActivityManager's running processes.
 * isUidRestricted makes the reflective query only on API 24 (N) or later and only for a positive
 * uid. Every failure gives false: a null context, no manager, no matching process, an older
 * platform, or any throwable from the reflective calls.
 */
package com.netease.nimlib.lifecycle;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.netease.nimlib.log.b_2;
import com.cymenia.ConfigStrings;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RestrictionChecker {

    @TargetApi(Build.VERSION_CODES.N)
    private static boolean isUidRestricted(int uid) {
        boolean restricted = false;
        // The -1 that getUid returns on failure fails the uid > 0 test, so no reflective call is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && uid > 0) {
            try {
                // Obtains an instance through a static factory and queries it with the uid
                final Object instance = Class.forName(ConfigStrings.decode("")).getMethod(ConfigStrings.decode("")).invoke(null);
                // A null return would fail on unboxing, and the Throwable catch below absorbs
                // that, leaving false.
                restricted = (Boolean) instance.getClass().getMethod(ConfigStrings.decode(""), int.class).invoke(instance, uid);
                b_2.b(ConfigStrings.decode("") + (restricted ? ConfigStrings.decode("") : ConfigStrings.decode("")) + ConfigStrings.decode("") + uid);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Also reached on API 24 or later when the uid is not positive.
            b_2.b(ConfigStrings.decode("") + uid + ConfigStrings.decode("") + Build.VERSION.SDK_INT);
        }
        return restricted;
    }

    private static int getUid(Context context) {
        if (context == null) {
            return -1;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(ConfigStrings.decode(""));
        if (am == null)
            return -1;

        // Only a running process whose name equals the application's default process name matches;
        // if that process is not in the list the result is -1.
        String appProcName = context.getApplicationInfo().processName;
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null)
            return -1;

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.processName != null && info.processName.equals(appProcName)) {
                // The first matching entry's uid is used.
                return info.uid;
            }
        }
        return -1;
    }

    public static boolean isBackgroundRestricted(Context context) {
        // getUid's -1 on failure makes isUidRestricted return false without querying.
        return isUidRestricted(getUid(context));
    }

}
