/*
 * Installs a process-wide uncaught-exception handler that logs a crash through Logger2 only when
 * its stack trace contains two configured markers, then passes the same thread and throwable to
 * the default handler that existed when install was called. Each call wraps the current default,
 * so installing twice logs matching crashes twice.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.core.log.sdk.Logger2;

public class CrashHandler {
    public static void install(final Context context) {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                // Any failure while logging is swallowed so the previous handler is still reached.
                try {
                    String stackTraceString = Log.getStackTraceString(th);
                    if (stackTraceString.contains(ConfigStrings.getString("")) && stackTraceString.contains(ConfigStrings.getString(""))) {
                        Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + context.getPackageName() + ConfigStrings.getString("") + thread.getName() + ConfigStrings.getString(""), th);
                    }
                } catch (Throwable unused) {
                }
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = defaultUncaughtExceptionHandler;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, th);
                }
            }
        });
    }
}
