/*
 * Starts file logging for the current process and exposes static one-line logging methods.
 * startFileLogging stores the join argument in a flag that LogCollector reads through getEnabled.
 * It then calls one of two inherited initializers, with a tag, a file suffix and two size limits
 * chosen by process and by join. Every logX method sends its message to the Logger2 singleton at a
 * fixed level under a tag built from a configured string. Writes are guarded by a validator backed
 * by CacheDirManager availability.
 */
package com.netease.nimlib.log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.log.core.LogWriter;
import com.netease.nimlib.log.core.logger.BaseLogger;
import com.netease.nimlib.log.core.logger.Logger2;
import com.netease.nimlib.cache.CacheDirManager;

public class LogFacade extends BaseLogger {
    /**
     * The tag is set only in the main or the secondary process, and any other process passes null.
     */
    public static void startFileLogging(boolean join, String user, int level, boolean isOverwritten) {
        // The flag is set before initialization starts. While it is false, LogCollector builds no
        // primary log and falls back to the crash log.
        enabled = join;

        String tag = null;
        if (SessionManager.isMainProcess()) {
            tag = ConfigStrings.getString("");
        } else if (SessionManager.isSecondaryProcess()) {
            tag = ConfigStrings.getString("");
        }
        // The validator asks CacheDirManager on each call, not once, so it reflects availability
        // at the moment LogWriter consults it.
        LogWriter.WriteValidator engineEnableValidator = () -> isEngineEnabled();
        // The nested condition picks one of three configured keys: join in the main process, join
        // in another process, or no join in any process.
        String fileSuffix = ConfigStrings.getString(join ? SessionManager.isMainProcess() ? "" : "" : "");
        if (join) {
            // With join, the main process gets 16 MiB and 8 MiB as the two size arguments, and any
            // other process gets 8 MiB and 4 MiB.
            initLarge(tag, user, fileSuffix, level, SessionManager.isMainProcess() ? (16 * 1024 * 1024) : (8 * 1024 * 1024),
                    SessionManager.isMainProcess() ? (8 * 1024 * 1024) : (4 * 1024 * 1024), isOverwritten, engineEnableValidator);
        } else {
            // Without join, every process uses 24 MiB and 8 MiB through init instead of initLarge.
            init(tag, user, fileSuffix, level, (24 * 1024 * 1024), (8 * 1024 * 1024), isOverwritten, engineEnableValidator);
        }
    }

    /**
     * Stays false until startFileLogging runs with join set.
     */
    private static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * Evaluated lazily through the validator, so a cache directory that becomes unavailable later
     * affects writes from then on.
     */
    private static boolean isEngineEnabled() {
        return CacheDirManager.getInstance().isAvailable();
    }

    /**
     * Logs at error level with the throwable attached. logException does the same thing under its
     * own configured tag.
     */
    public static void logFailure(String fmt, Throwable err) {
        Logger2.getInstance().error(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt), err);
    }

    public static void logMessage(String fmt) {
        // The message goes through Logger2.buildMessage before it is logged at info level.
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logDetail(String fmt) {
        // Logged at debug level, so whether it is written depends on the level passed to
        // startFileLogging.
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logException(String fmt, Throwable err) {
        Logger2.getInstance().error(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt), err);
    }

    public static void logVerbose(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logInfo(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logNotice(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logStatus(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logConfig(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logFine(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logFiner(String fmt) {
        // logFiner and logFinest log at info level, while logFine logs at debug level.
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logFinest(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logEvent(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logMetric(String fmt) {
        // Like logState, logUi, logPush, logSession, logCache and logTrace, this logs at debug
        // level.
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logAction(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logState(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logSync(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logNet(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logDb(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logUi(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logIo(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logPush(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logAuth(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logMedia(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logSession(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logRequest(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logResponse(String fmt) {
        Logger2.getInstance().info(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logCache(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logTrace(String fmt) {
        Logger2.getInstance().debug(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logWarn(String fmt) {
        // This is the only method here that logs at warn level.
        Logger2.getInstance().warn(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }

    public static void logError(String fmt) {
        // Logs at error level without a throwable, unlike logFailure and logException.
        Logger2.getInstance().error(Logger2.buildTag(ConfigStrings.getString("")), Logger2.buildMessage(fmt));
    }
}
