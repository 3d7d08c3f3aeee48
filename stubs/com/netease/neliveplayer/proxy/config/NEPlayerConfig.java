// Stand-in for the NetEase live player SDK's config constants (com.netease.neliveplayer.proxy.config.NEPlayerConfig).
// NetEase's whitelist and log-upload hosts can't be had here: the addresses are empty, so no request leaves.
package com.netease.neliveplayer.proxy.config;

public class NEPlayerConfig {
    public static final String HW_WHITELIST_URL = "";
    public static final String UPLOAD_LOG_URL = "";
    public static boolean isUploadLog = false;
}
