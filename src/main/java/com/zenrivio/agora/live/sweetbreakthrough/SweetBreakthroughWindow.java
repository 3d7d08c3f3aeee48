/*
 * Drives a small, muted video overlay inside an activity. showLive shows a background layer,
 * attaches the view, stores a target URL and plays a stream into rl_live. Player events then
 * decide when that layer is shown or hidden, or when the view is detached. One SuperPlayerWrapper,
 * created in initViews, is shared by show, hide, pauseAndHide and release. A tap on the video
 * opens the stored URL through AppNavigator, unless canOpen blocks it.
 */
package com.zenrivio.agora.live.sweetbreakthrough;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.mivomex.base.mvp.BaseViewDelegate;
import com.mivomex.base.mvp.YRBaseActivity;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.LogUtils;

public class SweetBreakthroughWindow extends BaseViewDelegate<YRBaseActivity> {

    private RelativeLayout liveLayout;
    private SuperPlayerWrapper player;
    private RelativeLayout bgLayout;
    private TextView descText;
    /**
     * Starts empty, so taps before showLive do nothing.
     */
    private String jumpUrl = "";
    /**
     * When true, taps on the video are ignored.
     */
    private boolean canOpen;

    public SweetBreakthroughWindow(YRBaseActivity context, ViewGroup root,boolean canOpen) {
        super(context, root);
        this.canOpen = canOpen;
    }

    /**
     * The order is show, then attach, then store the URL, then play. player must already exist
     * from initViews, or showVideo throws NullPointerException.
     */
    public void showLive(String videoUrl,String url) {
        show();
        attachToParent();
        jumpUrl = url;
        player.showVideo(liveLayout,videoUrl);
    }

    @Override
    protected void initViews() {
        liveLayout = rootView.findViewById(R.id.rl_live);
        bgLayout = rootView.findViewById(R.id.rl_bg);
        descText = rootView.findViewById(R.id.tv_desc);
        // The player is muted and its render mode is set before any video is shown.
        player = new SuperPlayerWrapper(activity);
        player.setRenderMode(0);
        player.setMute(true);
        player.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch (event) {
                    case 2006:
                        // Only the background layer is hidden here. The view stays attached.
                        hide();
                        break;
                    // network disconnected
                    case -2301:
                        LogUtils.logInfo("PLAY_ERR_NET_DISCONNECT");
                        // Unlike the other events, this one also detaches the overlay from its
                        // parent.
                        hide();
                        detachFromParent();
                        break;
                    // Either event makes the background layer visible.
                    case 2004:
                    case 2013:
                        bgLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        liveLayout.setOnClickListener(view -> {
            // Needs a non-empty URL and canOpen false. The overlay is detached before navigation
            // starts.
            if (!TextUtils.isEmpty(jumpUrl) && !canOpen) {
                pauseAndHide();
                AppNavigator.openLiveRoomFloat(activity,jumpUrl);
            }
        });
    }

    /**
     * Resumes the player and hides the background layer, leaving the view attached. The null check
     * guards only the player; bgLayout must already be bound.
     */
    public void hide() {
        if (player != null) {
            player.resume();
        }
        bgLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Detaches the player from its view before releasing it.
     */
    public void release() {
        bgLayout.setVisibility(View.INVISIBLE);
        if (player != null) {
            player.detach();
            player.release();
        }
    }

    public void show() {
        if (player != null) {
            player.pause();
        }
        bgLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as hide, plus removal of the view from its parent.
     */
    public void pauseAndHide() {
        if (player != null) {
            player.resume();
        }
        bgLayout.setVisibility(View.INVISIBLE);
        detachFromParent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_layout_sweet_breakthrough_window_view;
    }

    /**
     * Type "1" gives 8sp text. Any other type, including null, gives 9sp.
     */
    public void setDescription(String text,String type) {
        descText.setText(text);
        if ("1".equals(type)) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }
}
