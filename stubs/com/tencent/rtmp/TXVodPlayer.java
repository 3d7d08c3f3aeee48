/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.TXVodPlayer, the on-demand video player (the real SDK
 * needs its native libraries, ARM only). Written from the app's callers. It decodes no media: startPlay
 * reports the play events the app listens for (loading, begin, first frame, resolution, or a network
 * error for a url no stream can come from), and keeps the play state, mute, loop and position.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Context context;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private int renderMode;
    private String url;
    private boolean playing;
    private int session;
    /** position in ms at the last start / pause / seek, and the clock time playing resumed at */
    private long positionMs;
    private long resumedAt;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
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
    public int startPlay(String playUrl) {
        stopPlay(false);
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        positionMs = 0;
        final int current = ++session;
        PlayEvents.Sink sink = new PlayEvents.Sink() {
            @Override
            public void event(int event, Bundle param) {
                if (current == session && listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        };
        if (!PlayEvents.isPlayable(playUrl)) {
            PlayEvents.reportFailure(sink);
            return 0;
        }
        if (autoPlay) {
            playing = true;
            resumedAt = SystemClock.elapsedRealtime();
        }
        PlayEvents.reportStart(sink);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        url = null;
        positionMs = 0;
        return 0;
    }

    public void pause() {
        if (!playing) return;
        positionMs = currentMs();
        playing = false;
    }

    public void resume() {
        if (playing || url == null) return;
        playing = true;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** @param time seconds */
    public void seek(int time) {
        positionMs = Math.max(0, time) * 1000L;
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** Seconds played; the stand-in has no media, so it counts clock time while playing. */
    public float getCurrentPlaybackTime() {
        return currentMs() / 1000f;
    }

    /** Seconds of media: unknown without media. */
    public float getDuration() {
        return 0f;
    }

    /** Seconds buffered: nothing is downloaded. */
    public float getBufferDuration() {
        return 0f;
    }

    private long currentMs() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - resumedAt : positionMs;
    }
}
