/*
 * Installs a process-wide uncaught-exception handler that turns matching crashes into CrashEvents,
 * and on setup reports crash files left by earlier runs. init and release are reference counted
 * under the class lock. The first init creates the single instance, which saves the previous
 * default handler and takes its place. The release that brings the count to zero puts that saved
 * handler back. Each caught exception is passed on to the saved handler after the event is
 * dispatched.
 */
package com.netease.nrtc.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.EventDispatcher;
import com.netease.yunxin.base.trace.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    // current instance
    private static CrashHandler instance;
    /**
     * Number of init calls not yet matched by a release. It is never left below zero.
     */
    private static int refCount = 0;
    private String crashDir;
    private String appId;
    // current context
    private Context context;
    // Default crash handler.
    private Thread.UncaughtExceptionHandler defaultHandler;
    // Marker a stack trace must contain to be reported.
    private String crashMarker = ConfigStrings.getString("");

    private CrashHandler() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized void init(Context context, String appId) {
        refCount++;
        // Later calls only increment the count. Their context and appId are ignored, so the first
        // caller's values stay in use.
        if (instance != null) {
            return;
        }
        instance = new CrashHandler();
        instance.setup(context, appId);
    }

    public static synchronized void release() {
        refCount--;
        if (refCount > 0) {
            return;
        } else {
            // Clamped so that an extra release cannot push the count below zero, which would make
            // a later init need more than one release.
            refCount = 0;
        }

        if (instance == null) {
            return;
        }
        if (instance.defaultHandler != null) {
            // Reinstalls the handler that the constructor saved.
            Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
        }
        instance = null;
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private void setup(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // The directory must be resolved before the scan, because reportPendingCrashes reads
        // crashDir.
        this.crashDir = resolveCrashDir();
        reportPendingCrashes();
    }

    private void reportPendingCrashes() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(crashDir)) {
            return;
        }

        File file = new File(crashDir);
        File[] dirs = file.listFiles();
        if (dirs == null || dirs.length == 0) {
            return;
        }

        List<String> crashFiles = new ArrayList<>();
        for (File f : dirs) {
            if (f.isDirectory()) {
                continue;
            }
            // Only plain files whose name contains a fixed string are collected. Subdirectories
            // are skipped.
            if (f.getName().contains(ConfigStrings.getString(""))) {
                crashFiles.add(f.getAbsolutePath());
            }
        }
        if (crashFiles.isEmpty()) {
            return;
        }

        List<String> stackHashes = new ArrayList<>(crashFiles.size());
        List<String> logFiles = new ArrayList<>(crashFiles.size());
        for (String crashFile : crashFiles) {
            File f = new File(crashFile);
            String name = f.getName();
            if (!TextUtils.isEmpty(name)) {
                // The hash is the part of the name before the last match of a fixed string. Names
                // without that string are skipped, so each kept path has its hash at the same list
                // position.
                int index = name.lastIndexOf(ConfigStrings.getString(""));
                if (index < 0) {
                    continue;
                }
                logFiles.add(f.getAbsolutePath());
                stackHashes.add(name.substring(0, index));
            }
        }
        // A single event carries all pending files. It is dispatched even when the loop kept none
        // of them.
        EventDispatcher.dispatch(CrashEvent.createFromFiles(appId, crashDir, stackHashes, logFiles));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // only report crashes whose stack trace contains the marker.
            String stack = Log.getStackTraceString(e);
            // Crashes whose trace lacks crashMarker are not reported, but they still reach the
            // saved handler below.
            if (stack.contains(crashMarker)) {
                EventDispatcher.dispatch(CrashEvent.createFromThrowable(appId, crashDir, e));
            }
        } catch (Throwable throwable) {
            // Errors while building or dispatching the event are caught here, so the saved handler
            // is still called.
            throwable.printStackTrace();
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + Log.getStackTraceString(e));
        }
        // pass exception to the default handler.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
        Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + Log.getStackTraceString(e));
    }

    private String resolveCrashDir() {
        // Falls back to a private app directory when there is no external files directory or the
        // permission check is denied. mkdirs then makes sure the chosen directory exists.
        File crash = context.getExternalFilesDir(ConfigStrings.getString(""));
        if (null == crash || PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission(
                ConfigStrings.getString(""),
                context.getPackageName())) {
            crash = context.getDir(ConfigStrings.getString(""), Context.MODE_PRIVATE);
        }
        crash.mkdirs();
        return crash.getAbsolutePath();
    }
}
