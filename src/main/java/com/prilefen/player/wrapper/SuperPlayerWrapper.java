/*
 * Hosts a SuperPlayerView in a caller-supplied ViewGroup and plays a video path in it. Every vod
 * and live play event is forwarded to an optional PlayEventListener. The constructor builds the
 * view and registers this object as both listeners, and showVideo moves the view into a holder and
 * starts playback. The remaining methods pass pause, resume, render mode and mute to the view when
 * it exists. release stops and removes the view, then clears the view, the context and the
 * listener.
 */
package com.prilefen.player.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cymenia.ConfigStrings;
import com.prilefen.player.player.SuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerWrapper implements ITXVodPlayListener, ITXLivePlayListener {
    private static final String LOG_TAG = ConfigStrings.getString("");
    private Context context;
    private SuperPlayerView playerView;
    private PlayEventListener playEventListener;
    private String videoPath;

    /**
     * A null context leaves every field null, so hasContext is false and later calls only log, do
     * nothing or return null.
     */
    public SuperPlayerWrapper(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;

        playerView = new SuperPlayerView(context);
        playerView.setITXVodPlayListener(this);
        playerView.setITXLivePlayListener(this);
    }

    public void setPlayEventListener(PlayEventListener listener) {
        this.playEventListener = listener;
    }

    public SuperPlayerView getPlayerView() {
        return playerView;
    }

    public boolean hasContext() {
        return context != null;
    }

    /**
     * Returns null when there is no view, such as after release or when the wrapper was built with
     * a null context.
     */
    public TXVodPlayer getVodPlayer() {
        if (playerView == null) return null;
        return playerView.getVodPlayer();
    }

    public void pause() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        // Only a view reporting PLAYSTATE_PLAYING gets onPause.
        if (playerView != null && playerView.getPlayState() == SuperPlayerView.PLAYSTATE_PLAYING) {
            playerView.onPause();
        }
    }

    public void release() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        detach();

        playerView = null;
        // Clearing context makes hasContext false, so a later showVideo returns before touching
        // its holder, and nothing here builds a new view.
        context = null;
        playEventListener = null;
    }

    public void detach() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        if (playerView != null) {
            // Stops playback, rather than pausing it, before the view is removed from its parent.
            playerView.stop();
            ViewParent parent = playerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(playerView);
            }
        }
    }

    public void resume() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (null != playEventListener)
            playEventListener.onPlayEvent(event, param);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (null != playEventListener)
            playEventListener.onPlayEvent(event, param);
    }

    public void showVideo(ViewGroup holder, String videoPath) {
        if (holder == null || !hasContext()) return;
        Log.e(LOG_TAG, ConfigStrings.getString("") + videoPath);
        // Runs before the null check on the view, so the holder is emptied even when no view will
        // be added.
        holder.removeAllViews();
        if (playerView == null) {return;}
        // addView throws if the view still has a parent, and this call clears every child of that
        // old parent.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        holder.addView(playerView);

        // getVideoPath reports whatever was last passed here, including null, since the path is
        // not checked.
        this.videoPath = videoPath;
        playerView.play(videoPath);
    }

    public void setRenderMode(int renderType) {
        if (playerView != null) {
            playerView.setRenderMode(renderType);
        }
    }

    public void setMute(boolean isMute) {
        if (playerView != null) {
            playerView.setMute(isMute);
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public interface PlayEventListener {
        void onPlayEvent(int event, Bundle param);
    }
}
