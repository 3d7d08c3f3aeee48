/*
 * Adds a control bar and touch gestures to the base player, and plays only through its VOD player.
 * A confirmed single tap toggles the control bar. A mostly horizontal drag feeds seek steps to the
 * progress overlay while seekDragging is set; lifting or cancelling the touch then seeks to the
 * overlay's target and resets it. Player events reach onPlayerEvent after the base class has
 * updated playState, and they refresh the control bar and fire the simple callback.
 */
package com.prilefen.player.player;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prilefen.player.R;
import com.prilefen.player.bean.IVideoInfo;
import com.prilefen.player.listener.PlayerListenerStub;
import com.prilefen.player.view.VideoControllerView;
import com.prilefen.player.view.VideoProgressOverlay;

/**
 * 带控制栏的点播播放器 View（视频详情页）：控制栏 {@link VideoControllerView} 操作 TXVodPlayer，
 * 点击画面显示 / 隐藏控制栏，横向拖动画面快进快退（{@link VideoProgressOverlay}），锁屏时不响应拖动。
 */
public class ControllerSuperPlayerView extends SuperPlayerView {
    /**
     * Event codes matched in onPlayerEvent; PLAY_EVT_PLAY_END has the same value as the base
     * class's private end code, so both classes react to one event.
     */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public VideoControllerView controlView;
    private final VideoProgressOverlay progressOverlay;
    private final GestureDetector gestureDetector;
    private PlayerListenerStub simplePlayerCallback;
    /**
     * Cleared by play(url, title) and set on the first PLAY_EVT_PLAY_BEGIN after it, so later
     * begin events of the same play skip the callback.
     */
    private boolean begun;
    /**
     * Set by onScroll and cleared by onTouchEvent on the up or cancel that ends the drag; without
     * it a plain tap's ACTION_UP would also seek.
     */
    private boolean seekDragging;

    public ControllerSuperPlayerView(Context context) {
        super(context, R.layout.video_control_super_player_view);
        controlView = (VideoControllerView) findViewById(R.id.video_controller);
        progressOverlay = (VideoProgressOverlay) findViewById(R.id.video_progress_overlay);
        progressOverlay.reset();
        controlView.setMediaPlayer(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN makes onTouchEvent return true for it, so the view keeps
                // receiving the move and up events that scrolls and taps need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                controlView.toggleControls();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignored while locked, when the move is more vertical than horizontal, or before
                // layout, where a zero width would divide by zero below.
                if (controlView.isLocked() || Math.abs(distanceX) < Math.abs(distanceY) || getWidth() == 0) {
                    return false;
                }
                // distanceX is the movement since the previous onScroll, so each call gives one
                // step: on a 1080-pixel-wide view with duration 600, a 54-pixel move gives offset
                // 30, and a 1-pixel move truncates 0.55 to 0.
                int duration = (int) vodPlayer.getDuration();
                // 拖满一屏 = 整个视频；向左拖 (distanceX > 0) 为后退
                int offset = (int) (distanceX * duration / getWidth());
                seekDragging = true;
                progressOverlay.showSeek(offset, (int) vodPlayer.getCurrentPlaybackTime(), duration);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && seekDragging) {
            seekDragging = false;
            int target = progressOverlay.getTargetProgress();
            // Only a target of zero or more is sent to the player; the overlay is reset either
            // way.
            if (target >= 0) {
                vodPlayer.seek(target);
            }
            progressOverlay.reset();
        }
        // Events the detector does not consume fall back to FrameLayout's own handling.
        return handled || super.onTouchEvent(event);
    }

    public void setOnSimplePlayerCallback(PlayerListenerStub callback) {
        this.simplePlayerCallback = callback;
    }

    public boolean isLocked() {
        return controlView.isLocked();
    }

    public void play(final String url, final String title) {
        // stop() halts both players and sets PLAYSTATE_IDLE; clearing begun lets the next begin
        // event fire onStop again.
        stop();
        begun = false;
        controlView.hideError();
        controlView.setVideoInfo(new IVideoInfo() {
            @Override
            public String getVideoPath() {
                return url;
            }

            @Override
            public String getVideoTitle() {
                return title;
            }
        });
        // Always starts the VOD player, with no live URL check; a startPlay result of 0 gives
        // PLAYSTATE_PLAYING, anything else PLAYSTATE_IDLE.
        playState = vodPlayer.startPlay(url) == 0 ? PLAYSTATE_PLAYING : PLAYSTATE_IDLE;
        controlView.show();
    }

    public void pause() {
        vodPlayer.pause();
        // The player is paused in any state, but only PLAYSTATE_PLAYING moves to PLAYSTATE_PAUSE;
        // PLAYSTATE_IDLE and PLAYSTATE_END are kept.
        if (playState == PLAYSTATE_PLAYING) {
            playState = PLAYSTATE_PAUSE;
        }
        controlView.updatePauseIcon();
    }

    @Override
    protected void onPlayerEvent(int event, Bundle param) {
        // The base class runs first, so on PLAY_EVT_PLAY_END playState is already PLAYSTATE_END
        // when the pause icon is refreshed.
        super.onPlayerEvent(event, param);
        switch (event) {
            case PLAY_EVT_PLAY_BEGIN:
                // 开播时检查网络：移动网络下首次播放先暂停并提示
                controlView.onNetworkChanged(true);
                controlView.updatePauseIcon();
                if (!begun) {
                    begun = true;
                    // 详情页在 onStop 中上报一次播放
                    if (simplePlayerCallback != null) simplePlayerCallback.onStop();
                }
                break;
            case PLAY_EVT_PLAY_END:
                controlView.updatePauseIcon();
                // 详情页在 onStart 中展示播完后的推荐 / 封面
                if (simplePlayerCallback != null) simplePlayerCallback.onStart();
                break;
            case PLAY_ERR_NET_DISCONNECT:
                controlView.onNetworkChanged(false);
                break;
            default:
                break;
        }
    }
}
