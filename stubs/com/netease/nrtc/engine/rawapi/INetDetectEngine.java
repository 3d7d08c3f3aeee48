// Stand-in for the NetEase RTC engine's network detection (com.netease.nrtc.engine.rawapi.INetDetectEngine; native
// code that probes NetEase's relay servers, which can't be had): it probes nothing and reports nothing.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;

import java.util.Set;

public final class INetDetectEngine {
    public static int startNetDetect(Context context, String workDir, IRtcNetDetectHandler handler,
                                     Set<String> addresses, Set<String> proxies, Set<Integer> types,
                                     int mode, int count) {
        return -1;
    }
}
