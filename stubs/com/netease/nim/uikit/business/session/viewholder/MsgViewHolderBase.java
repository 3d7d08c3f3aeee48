/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase (not served): one
 * message row of a chat screen. The row holds the sender's avatar (left for received, right for sent messages,
 * none for middle items) and the content that the subclass inflates (getContentResId) and binds, beside a sent
 * message its fail mark (shown when the send failed); tapping the content runs onItemClick, tapping the avatar the
 * app's session listener.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isMiddleItem() {
        return false;
    }

    /**
     * Nothing in this stub reads this value, and no read receipt is drawn; in the UIKit's own base
     * it decides whether a sent message's read-receipt label is shown.
     */
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_bg;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_bg;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    public IMMessage getMessage() {
        return message;
    }

    public View getContentView() {
        return view;
    }

    /** fills the (emptied) row with this message */
    public void bindTo(FrameLayout row, IMMessage message) {
        this.message = message;
        this.context = row.getContext();
        row.removeAllViews();
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout content = new FrameLayout(context);
        view = LayoutInflater.from(context).inflate(getContentResId(), content, false);
        content.addView(view);
        boolean received = isReceivedMessage();
        if (isMiddleItem()) {
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            line.addView(content);
        } else {
            line.setGravity(received ? Gravity.START : Gravity.END);
            int background = received ? leftBackground() : rightBackground();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
            ImageView avatar = avatarView();
            if (received) {
                line.addView(avatar);
                line.addView(content);
            } else {
                ImageView alert = new ImageView(context);
                alert.setId(R.id.message_item_alert);
                alert.setImageResource(R.drawable.nim_g_ic_failed_small);
                alert.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams middle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                middle.gravity = Gravity.CENTER_VERTICAL;
                line.addView(alert, middle);
                line.addView(content);
                line.addView(avatar);
            }
        }
        row.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        inflateContentView();
        bindContentView();
        // Only a tap on the content is handled here; the UIKit's own base also reacts to long
        // presses on the content through onItemLongClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    private ImageView avatarView() {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.message_item_portrait);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        avatar.setImageResource(R.drawable.nim_avatar_default);
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        if (info != null && info.getAvatar() != null && !info.getAvatar().isEmpty()) {
            Glide.with(context).load(info.getAvatar()).placeholder(R.drawable.nim_avatar_default).into(avatar);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    listener.onAvatarClicked(context, message);
                }
            }
        });
        return avatar;
    }
}
