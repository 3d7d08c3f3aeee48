/*
 * Base logger that sends every message to logcat and, at or above a configured level, to a file
 * through subclass hooks. All file work (open, write, flush) runs as tasks on one single-thread
 * executor, so it happens in the order the calls were made and off the calling thread. init sets
 * the path and limits and queues open; until then path is null and log calls and flushAsync do
 * nothing.
 */
package com.netease.nimlib.k.log;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.logging.log.util.FileUtils2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AbstractLogger {
    String path;
    /**
     * Minimum Android log priority for file output; lower priorities reach logcat only.
     */
    private int level = Log.DEBUG;
    private WriteValidator validator;

    int maxFileSize;
    int maxBufferSize;

    public void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    /**
     * Lazily created logger whose hooks do nothing, so its messages reach logcat only once init
     * has set a path.
     */
    private static AbstractLogger instance;

    public static AbstractLogger getInstance() {

        if (instance == null) {
            instance = new AbstractLogger() {
                @Override
                void write(String text) {

                }

                @Override
                void open(boolean init) {

                }

                @Override
                void flush() {

                }
            };
        }

        return instance;
    }

    /**
     * The three hooks are called only from tasks on the executor.
     */
    abstract void open(boolean init);

    abstract void flush();

    abstract void write(String text);

    private void openInternal(boolean init) {
        open(init);
    }

    public void error(String tag, String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    public void debug(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public void warn(String tag, String msg, Throwable e) {
        log(Log.WARN, tag, msg, e);
    }

    /**
     * One worker thread keeps file operations from overlapping and preserves their submission
     * order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void flushAsync() {

        // Nothing is queued before init has set a path.
        if (TextUtils.isEmpty(path))
            return;

        execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    public interface WriteValidator {
        boolean checkValidBeforeWrite();
    }

    public void init(String dir, String fileName, int level, int maxFileSize, int maxBufferSize, boolean init, WriteValidator validator) {
        path = FileUtils2.joinPath(dir, fileName);
        this.level = level;
        this.validator = validator;
        this.maxFileSize = maxFileSize;
        this.maxBufferSize = maxBufferSize;

        // A size of zero or below selects 16 MiB for the file and 8 MiB for the buffer.
        if (this.maxFileSize <= 0)
            this.maxFileSize = 16 * 1024 * 1024;

        if (this.maxBufferSize <= 0)
            this.maxBufferSize = 8 * 1024 * 1024;


        // Open is queued, so log tasks submitted after init run after the file is open.
        execute(() -> openInternal(init));
    }

    public void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public void verbose(String tag, String msg, Throwable e) {
        log(Log.VERBOSE, tag, msg, e);
    }

    // Prints to logcat and, at or above the configured level, writes to the log file on the executor.
    private void log(final int level, final String tag, final String msg, final Throwable e) {

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(msg))
            return;

        // Time and thread id are taken on the caller's thread, so the entry reflects when the call
        // was made, not when the task runs.
        final long now = System.currentTimeMillis();
        final long thread = Thread.currentThread().getId();

        Runnable action = new Runnable() {
            @Override
            public void run() {

                String timeFormat = LogFormatter.formatTime(now);

                // Logcat printing happens before the level check, so every message reaches logcat.
                Log.println(level, tag, thread + ConfigStrings.get("") + msg + "\n" + Log.getStackTraceString(e));

                // Priorities rise from VERBOSE 2 to ERROR 6; with INFO (4) configured, a DEBUG (3)
                // call stops here after logcat.
                if (AbstractLogger.this.level > level)
                    return;

                // Without a validator every entry is written; with one, each write first asks
                // checkValidBeforeWrite.
                if (validator == null || validator.checkValidBeforeWrite()) {
                    AbstractLogger.this.write(LogFormatter.formatEntry(tag, timeFormat, msg, e));
                }

            }
        };

        // A failure to queue is printed and the message is dropped.
        try {
            execute(action);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public void info(String tag, String msg, Throwable e) {

        log(Log.INFO, tag, msg, e);
    }
}
