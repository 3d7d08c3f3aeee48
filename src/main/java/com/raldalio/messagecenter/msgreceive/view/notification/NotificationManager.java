/*
 * Builds and shows an in-app banner for a new message. Builder collects the nickname, content,
 * avatar, unread count and click callback, and create wraps them in a manager. showNotification
 * inflates the banner and adds it to the top of the current activity's decor view. A tap or the
 * SHOW_MILLIS timer removes it through dismiss, which also clears the static flag that callers
 * read and set through the two static accessors.
 */
package com.raldalio.messagecenter.msgreceive.view.notification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.sollanor.tool.ImageLoader;

/**
 * 应用内的新消息横幅：显示在当前页面顶部，几秒后或点击后消失；同一时间只显示一条
 */
public class NotificationManager {
    /**
     * Delay before the banner removes itself: 3000 ms, three seconds.
     */
    public static final long SHOW_MILLIS = 3000;

    /**
     * Process-wide and shared by every instance; dismiss resets it to false.
     */
    private static boolean sCurrentIsShowNotification;

    private final Builder mBuilder;
    /**
     * Set by showNotification and null until then, which dismiss checks for.
     */
    private View mView;

    private NotificationManager(Builder builder) {
        mBuilder = builder;
    }

    public static boolean getCurrentIsShowNotification() {
        return sCurrentIsShowNotification;
    }

    public static void setCurrentIsShowNotification(boolean show) {
        sCurrentIsShowNotification = show;
    }

    public void showNotification() {
        Activity activity = mBuilder.activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Passing decor with attachToRoot false lets the layout resolve against it without
        // attaching; addView below attaches it with its own top-gravity params.
        mView = LayoutInflater.from(activity).inflate(R.layout.msgcenter_view_msg_notification, decor, false);
        ((TextView) mView.findViewById(R.id.tv_notify_nickname)).setText(mBuilder.nickName);
        ((TextView) mView.findViewById(R.id.tv_notify_content)).setText(mBuilder.content);
        TextView unread = mView.findViewById(R.id.tv_notify_unread);
        // A count of 0 or less hides the badge. Counts above 99 are capped by
        // getRedMsgNumShowString, so 150 displays as 99+.
        if (mBuilder.unReadMsgCount > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(DataChangeUtil.getRedMsgNumShowString(mBuilder.unReadMsgCount));
        } else {
            unread.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(activity, mBuilder.avatarUrl, (ImageView) mView.findViewById(R.id.iv_notify_avatar));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is removed before the optional click callback runs.
                dismiss();
                if (mBuilder.onClickListener != null) {
                    mBuilder.onClickListener.onClick();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decor.addView(mView, params);
        // Posted to the main looper. The parent check skips the timed dismissal when a tap has
        // already removed the banner.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView.getParent() != null) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }

    /**
     * Removes the banner only if it was shown and is still attached, yet clears the static flag in
     * every case, even when nothing is removed.
     */
    public void dismiss() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        setCurrentIsShowNotification(false);
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Collects the banner's data; only the activity is required, and the other values default to
     * null or zero.
     */
    public static class Builder {
        private final Activity activity;
        private String nickName;
        private String content;
        private String avatarUrl;
        private long time;
        private int unReadMsgCount;
        private OnClickListener onClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public NotificationManager create() {
            return new NotificationManager(this);
        }
    }
}
