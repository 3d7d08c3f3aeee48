/*
 * Shows a message and a single button over the player for one of four problem states, or hides
 * itself for STATUS_NORMAL. setStatus chooses the strings and makes the view visible. A click on
 * the button hides the view again and passes the state it showed to the listener as the argument
 * of onSeek, so the listener learns which prompt was answered.
 */
package com.prilefen.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilefen.player.R;
import com.prilefen.player.listener.PlayerListener;

/**
 * 播放出错 / 网络提示层。状态：1 无视频信息，2 播放失败，3 移动网络提示，4 无网络；0 隐藏。
 * 点击按钮把当前状态作为事件码交给控制层（onSeek）。
 */
public class VideoErrorView extends FrameLayout {
    /**
     * Any value outside 1 to 4 given to setStatus acts like STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_VIDEO_DETAIL_ERROR = 1;
    public static final int STATUS_VIDEO_SRC_ERROR = 2;
    public static final int STATUS_UN_WIFI_ERROR = 3;
    public static final int STATUS_NO_NETWORK_ERROR = 4;

    private int curStatus = STATUS_NORMAL;
    private TextView errorInfo;
    private TextView retryButton;
    private PlayerListener videoControlListener;

    public VideoErrorView(Context context) {
        super(context);
        init();
    }

    public VideoErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_controller_error, this);
        errorInfo = (TextView) findViewById(R.id.video_error_info);
        retryButton = (TextView) findViewById(R.id.video_error_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before reset(), which sets curStatus back to STATUS_NORMAL; reading it
                // afterwards would always report 0.
                int status = curStatus;
                reset();
                if (videoControlListener != null) {
                    videoControlListener.onSeek(status);
                }
            }
        });
        // Starts hidden until setStatus shows a prompt.
        reset();
    }

    public void setStatus(int status) {
        // Stored even for unknown values, but the default branch then resets it, so setStatus(7)
        // leaves getCurStatus() at 0.
        curStatus = status;
        switch (status) {
            case STATUS_VIDEO_DETAIL_ERROR:
                show(R.string.player_error_no_video, R.string.player_back);
                break;
            case STATUS_VIDEO_SRC_ERROR:
                show(R.string.player_error_play, R.string.player_retry);
                break;
            case STATUS_UN_WIFI_ERROR:
                show(R.string.player_error_mobile, R.string.player_continue);
                break;
            case STATUS_NO_NETWORK_ERROR:
                show(R.string.player_error_no_network, R.string.player_retry);
                break;
            default:
                reset();
                break;
        }
    }

    private void show(int info, int button) {
        // Takes string resource ids for the message and for the button label.
        errorInfo.setText(info);
        retryButton.setText(button);
        setVisibility(VISIBLE);
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void reset() {
        curStatus = STATUS_NORMAL;
        setVisibility(GONE);
    }

    public void setOnVideoControlListener(PlayerListener listener) {
        this.videoControlListener = listener;
    }
}
