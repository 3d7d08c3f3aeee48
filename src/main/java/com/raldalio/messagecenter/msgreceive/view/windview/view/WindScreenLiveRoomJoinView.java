/*
 * Floating banner for a user entering the live room. show fills the avatar, level and entry text
 * from a WindScreenDataBean and makes the whole view clickable. A tap passes the sender id to the
 * listener set through setOnClick.
 */
package com.raldalio.messagecenter.msgreceive.view.windview.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.msgreceive.view.windview.WindScreenDataBean;
import com.sollanor.tool.ImageLoader;

/**
 * 直播间进场飘屏：头像、等级和进场文字，点击看该用户
 */
public class WindScreenLiveRoomJoinView extends FrameLayout {
    /**
     * May be null, in which case a tap does nothing. It is read at tap time, so setting it after
     * show still takes effect.
     */
    private OnClickListener mOnClickListener;

    public WindScreenLiveRoomJoinView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.msgcenter_view_wind_screen_join, this, true);
    }

    public void setOnClick(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void show(final WindScreenDataBean data) {
        ImageLoader.loadImage(getContext(), data.getSendAvatarUrl(), (ImageView) findViewById(R.id.iv_wind_avatar));
        ((TextView) findViewById(R.id.tv_wind_level)).setText(data.getVipLevel());
        ((TextView) findViewById(R.id.tv_wind_content)).setText(data.getContent());
        // Each show replaces the previous click handler, so the id passed on a tap comes from the
        // latest data.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(data.getSenderId());
                }
            }
        });
    }

    public interface OnClickListener {
        void onClick(String userId);
    }
}
