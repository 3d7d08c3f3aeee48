// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentSessionHelper (missing from the checkout): the key
// of a session: its type and its id.
package com.netease.nimlib.recent;

public class RecentSessionHelper {
    public static String withPrefix(String sessionId, int sessionType) {
        return sessionType + "|" + sessionId;
    }
}
