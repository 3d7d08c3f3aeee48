// Stand-in for the NetEase live player SDK's short log helper (com.netease.neliveplayer.util.log.LogUtil).
package com.netease.neliveplayer.util.log;

public final class LogUtil {
    public static void infoLog(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
