/*
 * Logs messages at Android log levels to logcat, to a file under a configured directory, and to an
 * optional listener obtained from PlayerSdk. Each call records the time and the thread id on the
 * caller and then queues the output on one background thread, so file writes happen one at a time
 * in call order. The listener, by contrast, is called synchronously on the calling thread. The
 * level threshold filters file writes and listener calls, but logcat output is printed for every
 * queued entry, and nothing reaches the file until init has set a directory.
 */
package com.netease.neliveplayer.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.PlayerSdk;
import com.netease.neliveplayer.util.storage.StorageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志门面类
 * 提供不同级别的日志打印方法
 */

public final class Logger2 {
    /**
     * Formatting happens only inside tasks on logExecutor, so this shared SimpleDateFormat is
     * never used by two threads at once.
     */
    private static final DateFormat logTimeFormat = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
    private static final DateFormat fileNameFormat = new SimpleDateFormat(ConfigStrings.getString(""), Locale.getDefault());
    /**
     * A single worker keeps file appends in submission order and keeps callers from blocking on
     * disk I/O.
     */
    private static final Executor logExecutor = Executors.newSingleThreadExecutor();
    private static String logFileName;
    private static String logDir;
    /**
     * Messages pass when their level is at or above this value; the default Log.DEBUG (3) lets
     * DEBUG through and drops VERBOSE (2).
     */
    private static AtomicInteger level = new AtomicInteger(Log.DEBUG);
    private static boolean callbackEnabled = true;
    private static boolean fileEnabled = true;

    /**
     * 设置日志目录和日志级别
     */
    public static void init(String saveDir, int logLevel) {
        Logger2.logDir = saveDir;
        level.set(logLevel);
        // The file name is computed once per init, so every entry until the next init goes to the
        // same file.
        logFileName = fileNameFormat.format(new Date()) + ConfigStrings.getString("");
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    public static void logError(String tag, String msg) {
        Logger2.error(tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, throwable);
    }

    public static void disable() {
        // Log.ASSERT (7) is above ERROR (6), so every level these methods use is filtered from the
        // file and the listener, while logcat printing continues.
        level.set(Log.ASSERT);
    }

    private static void log(final int logLevel, final String tag, final String msg,
                            final Throwable throwable) {
        if (fileEnabled) {
            // Captured before queueing so the entry shows when and on which thread it was logged,
            // not when the executor got to it.
            final long timestamp = System.currentTimeMillis();
            final long threadId = Thread.currentThread().getId();
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String timeStr = logTimeFormat.format(new Date(timestamp));
                    Log.println(logLevel, tag, threadId + ConfigStrings.getString("") + msg + "\n" + Log.getStackTraceString(throwable));
                    if (level.intValue() <= logLevel) {
                        writeLogEntry(tag, timeStr, msg, throwable);
                    }
                }
            });
        }

        if (callbackEnabled && PlayerSdk.getLogListener() != null) {
            // The same threshold is applied here as on the file path.
            if (level.intValue() <= logLevel) {
                PlayerSdk.getLogListener().onLog(logLevel, tag, msg);
            }
        }
    }

    private static void writeLogEntry(String tag, String timerStr, String content, Throwable throwable) {
        // An empty or unset logDir silently skips the file, so entries logged before init reach
        // only logcat and the listener.
        if (!TextUtils.isEmpty(logDir)) {
            StringBuilder sb = new StringBuilder();
            sb.append(timerStr);
            sb.append(ConfigStrings.getString(""));
            sb.append(tag);
            sb.append(ConfigStrings.getString(""));
            sb.append(content);
            sb.append("\n");
            if (throwable != null) {
                sb.append(Log.getStackTraceString(throwable));
                sb.append("\n");
            }
            writeToFile(sb.toString(), getLogFilePath());
        }
    }

    /**
     * 写入文件
     */
    private static boolean writeToFile(String content, String pathName) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        // Runs before every append, on the logging thread.
        StorageManager.getInstance().checkStorage();

        try {
            // Append mode keeps earlier entries, and the writer is opened and closed again for
            // each entry.
            FileWriter fileWriter = new FileWriter(pathName, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 获取日志文件路径
     */
    public static String getLogFilePath() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The configured suffix is added only when logDir does not already end with it, so it
        // appears exactly once between directory and file name.
        return logDir + (logDir.endsWith(ConfigStrings.getString("")) ? "" : ConfigStrings.getString("")) + logFileName;

    }
}
