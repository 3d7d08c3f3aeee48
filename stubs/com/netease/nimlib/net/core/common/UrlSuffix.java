// Stand-in for the NIM IM SDK's com.netease.nimlib.net.core.common.UrlSuffix (missing from the checkout): the query
// suffix that pins a NOS URL to the upload time, started with "?" or "&".
package com.netease.nimlib.net.core.common;

public class UrlSuffix {
    public static String build(long timestamp, boolean first) {
        return timestamp <= 0 ? null : (first ? "?" : "&") + "createTime=" + timestamp;
    }
}
