// Stand-in for the NIM IM SDK's own com.netease.nimlib.log.core.logger.BaseLogger (missing from the checkout): the
// SDK's file log set-up. No log files are written here: the log goes to the Android log (Logger2).
package com.netease.nimlib.log.core.logger;

import com.netease.nimlib.log.core.LogWriter;

public class BaseLogger {

    protected static void init(String tag, String user, String fileSuffix, int level, int maxSize, int cutSize,
                               boolean overwrite, LogWriter.WriteValidator validator) {
    }

    protected static void initLarge(String tag, String user, String fileSuffix, int level, int maxSize, int cutSize,
                                    boolean overwrite, LogWriter.WriteValidator validator) {
    }
}
