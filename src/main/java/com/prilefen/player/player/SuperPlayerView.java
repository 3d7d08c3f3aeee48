/*
 * Wraps a VOD player and a live player that render into one TXCloudVideoView. play(url) picks one
 * of them from the URL and records the choice in live, which onPause and onResume use to choose
 * the player they drive. playState moves between IDLE, PLAYING, PAUSE and END: play sets PLAYING
 * or IDLE from startPlay's result, onPause and onResume switch only between PLAYING and PAUSE,
 * stop sets IDLE, and the end event sets END. Play events of both players go first to
 * onPlayerEvent and then to the optional outside listener.
 */
package com.prilefen.player.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prilefen.player.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 简单播放器 View：直播流（rtmp / flv）走 TXLivePlayer，其余走 TXVodPlayer，画面渲染到同一个 TXCloudVideoView。
 * 没有控制栏，供列表预览、悬浮窗使用。
 */
public class SuperPlayerView extends FrameLayout {
    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 3;

    private static final int PLAY_EVT_PLAY_END = 2006;

    protected TXCloudVideoView videoView;
    protected TXVodPlayer vodPlayer;
    protected TXLivePlayer livePlayer;
    private ITXVodPlayListener vodPlayListener;
    private ITXLivePlayListener livePlayListener;
    private boolean live;
    protected int playState = PLAYSTATE_IDLE;

    public SuperPlayerView(Context context) {
        this(context, R.layout.video_super_player_view);
    }

    /**
     * Lets a subclass inflate its own layout, which must contain a TXCloudVideoView with id
     * cloudVideoView, because both players are bound to it right away.
     */
    protected SuperPlayerView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
        videoView = (TXCloudVideoView) findViewById(R.id.cloudVideoView);

        vodPlayer = new TXVodPlayer(context);
        vodPlayer.setPlayerView(videoView);
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // The overridable hook runs before the outside listener, so playState already
                // reflects the event when the listener sees it.
                onPlayerEvent(event, param);
                if (vodPlayListener != null) vodPlayListener.onPlayEvent(player, event, param);
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                // Net status skips onPlayerEvent and only reaches the outside listener, if one is
                // set.
                if (vodPlayListener != null) vodPlayListener.onNetStatus(player, status);
            }
        });

        livePlayer = new TXLivePlayer(context);
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                onPlayerEvent(event, param);
                if (livePlayListener != null) livePlayListener.onPlayEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
                if (livePlayListener != null) livePlayListener.onNetStatus(status);
            }
        });
    }

    /** Events of whichever player runs, before the outside listener sees them. */
    protected void onPlayerEvent(int event, Bundle param) {
        if (event == PLAY_EVT_PLAY_END) {
            playState = PLAYSTATE_END;
        }
    }

    public void setITXVodPlayListener(ITXVodPlayListener listener) {
        this.vodPlayListener = listener;
    }

    public void setITXLivePlayListener(ITXLivePlayListener listener) {
        this.livePlayListener = listener;
    }

    public TXVodPlayer getVodPlayer() {
        return vodPlayer;
    }

    public int getPlayState() {
        return playState;
    }

    static boolean isLiveUrl(String url) {
        String lower = url == null ? "" : url.toLowerCase();
        return lower.startsWith("rtmp://") || lower.contains(".flv");
    }

    public void play(String url) {
        stop();
        live = isLiveUrl(url);
        int result;
        if (live) {
            int type = url.toLowerCase().startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            result = livePlayer.startPlay(url, type);
        } else {
            result = vodPlayer.startPlay(url);
        }
        // A startPlay result of 0 means playback started; any other result leaves the view in
        // PLAYSTATE_IDLE.
        playState = result == 0 ? PLAYSTATE_PLAYING : PLAYSTATE_IDLE;
    }

    /** 页面不可见：暂停 */
    public void onPause() {
        // Acts only from PLAYSTATE_PLAYING, so repeated calls do nothing, and idle or ended
        // playback stays as it is.
        if (playState != PLAYSTATE_PLAYING) return;
        if (live) {
            livePlayer.pause();
        } else {
            vodPlayer.pause();
        }
        playState = PLAYSTATE_PAUSE;
    }

    /** 页面可见：继续暂停前的播放 */
    public void onResume() {
        // Acts only from PLAYSTATE_PAUSE, whichever method set it.
        if (playState != PLAYSTATE_PAUSE) return;
        if (live) {
            livePlayer.resume();
        } else {
            vodPlayer.resume();
        }
        playState = PLAYSTATE_PLAYING;
    }

    public void stop() {
        // Both players are stopped whatever live says, so the player not in use is stopped too.
        vodPlayer.stopPlay(true);
        livePlayer.stopPlay(true);
        playState = PLAYSTATE_IDLE;
    }

    public void setRenderMode(int renderMode) {
        vodPlayer.setRenderMode(renderMode);
        livePlayer.setRenderMode(renderMode);
    }

    public void setMute(boolean mute) {
        vodPlayer.setMute(mute);
        livePlayer.setMute(mute);
    }
}
