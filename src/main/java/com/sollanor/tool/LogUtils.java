/*
 * Thin wrappers over an external Logger. initLogging installs a LogTree adapter, with a tag from
 * ConfigStrings, only when isDebug is true. The three log methods pass the message and arguments
 * straight through at debug, info and error level.
 */
package com.sollanor.tool;

import android.content.Context;

import com.cymenia.ConfigStrings;

import logging.lib.core.LogConfig;
import logging.lib.core.LogTree;
import logging.lib.core.Logger;

/**
 * <p>
 * 日志控制
 */
public class LogUtils {
    public static  void initLogging(Context context, boolean isDebug) {
        // Release builds add no adapter here. Any output in that case depends on adapters
        // installed elsewhere.
        if(isDebug) {
            final LogConfig.Builder builder = LogConfig.builder();
            builder.setEnabled(true);
            builder.setTag(ConfigStrings.getString(""));
            final LogConfig logConfig = builder.build();

            Logger.addAdapter(new LogTree(logConfig));
        }
    }

    //常用的日志方法：d,i,e 分别输出调试、信息、错误日志
    public static void logDebug(String message, Object ...params) {
        // The message and varargs go to Logger unchanged, so any formatting rules come from
        // Logger.
        Logger.d(message,params);
    }

    public static void logInfo(String message, Object ...params) {
        Logger.i(message,params);
    }

    public static void logError(String message, Object ...params) {
        Logger.e(message,params);
    }
}
