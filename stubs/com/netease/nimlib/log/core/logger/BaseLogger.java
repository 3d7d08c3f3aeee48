// Stand-in for the NIM IM SDK's com.netease.nimlib.log.core.logger.BaseLogger (missing from the checkout): opens the
// SDK's log file through the checkout's writers (com.netease.nimlib.k.log: FileLogger, memory-mapped, for the large
// log; SimpleLogger otherwise) in the SDK's log directory.
package com.netease.nimlib.log.core.logger;

import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;
import com.netease.nimlib.k.log.AbstractLogger;
import com.netease.nimlib.k.log.FileLogger;
import com.netease.nimlib.k.log.SimpleLogger;
import com.netease.nimlib.log.core.LogWriter;

public class BaseLogger {
    static AbstractLogger logger;

    protected static void init(String tag, String user, String suffix, int level, int maxFileSize, int maxBufferSize,
                               boolean overwritten, LogWriter.WriteValidator validator) {
        open(new SimpleLogger(), user, suffix, level, maxFileSize, maxBufferSize, validator);
    }

    protected static void initLarge(String tag, String user, String suffix, int level, int maxFileSize,
                                    int maxBufferSize, boolean overwritten, LogWriter.WriteValidator validator) {
        open(new FileLogger(), user, suffix, level, maxFileSize, maxBufferSize, validator);
    }

    private static void open(AbstractLogger writer, String user, String suffix, int level, int maxFileSize,
                             int maxBufferSize, LogWriter.WriteValidator validator) {
        String dir = StringCodec.resolveDir(CacheFile.LOG);
        if (dir == null) {
            return;
        }
        String name = (user == null || user.isEmpty() ? "nim" : user) + (suffix == null || suffix.isEmpty() ? ".log" : suffix);
        writer.init(dir, name, level, maxFileSize, maxBufferSize, true,
                validator == null ? null : validator::isValid);
        logger = writer;
    }
}
