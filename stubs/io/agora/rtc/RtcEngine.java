// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine (the served full-sdk carries native code that
// cannot load here). A plain engine with no media: joining a channel answers with the engine callbacks
// (onJoinChannelSuccess, then onLeaveChannel when left) on the handler given to create(); while in the channel it
// reports onRtcStats every two seconds (on the main looper) with the time since joining; an RTMP push
// and a media relay report their states the same way. Views are plain SurfaceViews that show nothing.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashSet;
import java.util.Set;

public class RtcEngine {

    private static RtcEngine instance;

    private IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;
    private final Set<String> pushUrls = new HashSet<>();
    private boolean relaying;
    private final Handler statsTimer = new Handler(Looper.getMainLooper());
    private final Runnable statsTick = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.onRtcStats(stats());
            }
            statsTimer.postDelayed(this, 2000);
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine per process, as with the SDK: a second create returns the engine already made, now reporting to the new handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.handler = handler;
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
        statsTimer.postDelayed(statsTick, 2000);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        statsTimer.removeCallbacks(statsTick);
        IRtcEngineEventHandler.RtcStats stats = stats();
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    /** The call's statistics now: the time since joining. */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        return stats;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    /** Starts pushing to the url: reported as running at once (state 2). */
    public int startRtmpStreamWithTranscoding(String url, LiveTranscoding transcoding) {
        if (TextUtils.isEmpty(url) || transcoding == null) {
            return -2;
        }
        pushUrls.add(url);
        if (handler != null) {
            handler.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_RUNNING, 0);
        }
        return 0;
    }

    public int updateRtmpTranscoding(LiveTranscoding transcoding) {
        return transcoding == null ? -2 : 0;
    }

    /** Stops a push: reported as idle (state 0). */
    public int stopRtmpStream(String url) {
        if (pushUrls.remove(url) && handler != null) {
            handler.onRtmpStreamingStateChanged(url, Constants.RTMP_STREAM_PUBLISH_STATE_IDLE, 0);
        }
        return 0;
    }

    /** Relays the local video into other channels (a PK): reported as running (state 2). */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (config == null || config.getDestChannelMediaInfos().isEmpty()) {
            return -2;
        }
        relaying = true;
        if (handler != null) {
            handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, 0);
        }
        return 0;
    }

    public int stopChannelMediaRelay() {
        if (relaying) {
            relaying = false;
            if (handler != null) {
                handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_IDLE, 0);
            }
        }
        return 0;
    }
}
