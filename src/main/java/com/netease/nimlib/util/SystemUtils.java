/*
 * Small system helpers: an Android version check, an app restart that relaunches and then kills
 * the current process, and a shell-command runner that returns one line of output.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.core.log.sdk.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemUtils {
    private static final String TAG = "";

    // Background restrictions of apps came with Android 9.
    public static boolean needsRestrictionCheck() {
        return android.os.Build.VERSION.SDK_INT >= 28;
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(ConfigStrings.getString(""));
        intent.addCategory(ConfigStrings.getString(""));
        // The value is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not
        // an Activity.
        intent.setFlags(268435456);
        context.startActivity(intent);
        // The launch request is sent before the process is killed, so the system starts the app
        // again in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    // Returns the command's first output line; a failure or a blank line gives the fallback.
    public static String execCommand(String str, String str2) {
        String line;
        try {
            // A configured prefix is put before the command; the process is not waited on and only
            // its standard output is read.
            Process process = Runtime.getRuntime().exec(ConfigStrings.getString("") + str);
            line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        } catch (Throwable th) {
            Logger2.error(TAG, ConfigStrings.getString("") + str + ConfigStrings.getString("") + th.getMessage());
            th.printStackTrace();
            return str2;
        }
        try {
            // When the command prints nothing, readLine gives null, which is returned as-is rather
            // than the fallback.
            if (line != null && TextUtils.isEmpty(line.trim())) {
                Logger2.error(TAG, ConfigStrings.getString("") + str);
                return str2;
            }
            return line;
        } catch (Throwable th) {
            Logger2.error(TAG, ConfigStrings.getString("") + str + ConfigStrings.getString("") + th.getMessage());
            th.printStackTrace();
            return line;
        }
    }
}
