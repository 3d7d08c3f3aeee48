/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayer, the live-stream player (the real SDK
 * needs its native libraries, ARM only). Written from the app's callers. It decodes no media: startPlay
 * reports the play events the app listens for (loading, begin, first frame, resolution, or a network
 * error for a url no stream can come from) and keeps the play state and mute.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Context context;
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private boolean mute;
    private int renderMode;
    private String url;
    private boolean playing;
    private int session;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    /** @return 0 when the play started, -1 for an empty url */
    public int startPlay(String playUrl, int playType) {
        stopPlay(false);
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        final int current = ++session;
        PlayEvents.Sink sink = new PlayEvents.Sink() {
            @Override
            public void event(int event, Bundle param) {
                if (current == session && listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        };
        if (!PlayEvents.isPlayable(playUrl)) {
            PlayEvents.reportFailure(sink);
            return 0;
        }
        playing = true;
        PlayEvents.reportStart(sink);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
