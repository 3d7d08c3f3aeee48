/*
 * Puts a ControllerSuperPlayerView into a caller-supplied ViewGroup and plays an IVideoInfo in it.
 * The class registers itself as the view's vod and live play listener, so each play event is
 * passed to a PlayEventListener if one is set. After release the view is null, so the other
 * methods only log, except that show still empties its holder.
 */
package com.prilefen.player.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cymenia.ConfigStrings;
import com.prilefen.player.bean.IVideoInfo;
import com.prilefen.player.player.ControllerSuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class ControllerPlayer implements ITXVodPlayListener, ITXLivePlayListener {
    private static final String LOG_TAG = ConfigStrings.getString("");
    private Context context;
    public ControllerSuperPlayerView playerView;
    private PlayEventListener playEventListener;
    private String videoPath;

    /**
     * A null context returns early and leaves context and playerView null, so hasContext is false
     * and every later call does nothing beyond logging.
     */
    public ControllerPlayer(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        playerView = new ControllerSuperPlayerView(context);
        playerView.setITXVodPlayListener(this);
        playerView.setITXLivePlayListener(this);
    }

    public boolean hasContext() {
        return context != null;
    }

    public void release() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        detach();
        playerView = null;
    }

    public void pause() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        // Only a view reporting PLAYSTATE_PLAYING gets onPause, so a paused or stopped view is
        // left alone.
        if (playerView != null && playerView.getPlayState() == ControllerSuperPlayerView.PLAYSTATE_PLAYING) {
            playerView.onPause();
        }
    }

    public void resume() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        if (playerView != null) {
            playerView.onResume();
        }
    }

    public void detach() {
        Log.e(LOG_TAG, ConfigStrings.getString(""));
        if (playerView != null) {
            // Pauses rather than stops before taking the view off its parent, so show can add the
            // same view again later.
            playerView.pause();
            ViewParent parent = playerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(playerView);
            }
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

    public void show(ViewGroup holder, IVideoInfo info) {
        if (holder == null || info == null || !hasContext()) return;
        Log.e(LOG_TAG, ConfigStrings.getString("") + info.getVideoPath());
        // Runs before the null check on the view, so the holder ends up empty even when there is
        // no view to add.
        holder.removeAllViews();
        if (playerView == null) {return;}
        // addView throws if the view still has a parent, and this call empties that old parent of
        // all its children, not just the player view.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        holder.addView(playerView);

        videoPath = info.getVideoPath();
        playerView.play(videoPath, info.getVideoTitle());
    }

    public interface PlayEventListener {
        void onPlayEvent(int event, Bundle param);
    }
}
