// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine (the served full-sdk carries native code that
// cannot load here). A plain engine with no media: joining a channel answers with the engine callbacks
// (onJoinChannelSuccess, then onLeaveChannel when left) on the handler given to create().
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine per process, as with the SDK: a second create returns the engine already made. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
        }
        instance = null;
    }

    /** Returns 0 on success, a negative code when the channel name is empty or a channel is already joined. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        int localUid = uid != 0 ? uid : (channelName.hashCode() & 0x7fffffff);
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, localUid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }
}
