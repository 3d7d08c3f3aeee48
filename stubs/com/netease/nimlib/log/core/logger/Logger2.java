// Stand-in for the NIM IM SDK's com.netease.nimlib.log.core.logger.Logger2 (missing from the checkout): the SDK log
// writer that BaseLogger opened (the checkout's com.netease.nimlib.k.log writers), or the plain one before that.
package com.netease.nimlib.log.core.logger;

import com.netease.nimlib.k.log.AbstractLogger;

public class Logger2 {

    public static AbstractLogger getInstance() {
        return BaseLogger.logger != null ? BaseLogger.logger : AbstractLogger.getInstance();
    }

    public static String buildTag(String tag) {
        return tag == null || tag.isEmpty() ? "NIM" : tag;
    }

    public static String buildMessage(String msg) {
        return msg == null ? "" : msg;
    }

    public static void error(String tag, String msg) {
        getInstance().error(buildTag(tag), buildMessage(msg));
    }
}
