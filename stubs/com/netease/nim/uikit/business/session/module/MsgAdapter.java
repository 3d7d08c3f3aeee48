/*
 * Part of the NIM UIKit stand-in (not served): the message list of a chat screen. A message is drawn by the view
 * holder the app registered for its attachment (NimUIKit.registerMsgItemViewHolder), a tip by the registered tip
 * holder, anything else as text.
 */
package com.netease.nim.uikit.business.session.module;

import android.widget.FrameLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    private final Map<String, Float> progresses = new HashMap<>();

    public void setMessages(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    /** adds the message, or puts it in place of the one with the same uuid */
    public void addOrUpdate(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                data.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    public void remove(IMMessage message) {
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                data.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        return progress == null ? 0 : progress;
    }

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    @Override
    protected void bindItem(FrameLayout row, IMMessage message) {
        holderFor(message).bindTo(row, message);
    }

    private MsgViewHolderBase holderFor(IMMessage message) {
        Class<? extends MsgViewHolderBase> clazz = null;
        if (message.getMsgType() == MsgTypeEnum.tip) {
            clazz = NimUIKit.getTipViewHolder();
        } else if (message.getMsgType() != MsgTypeEnum.text) {
            clazz = NimUIKit.getViewHolder(message.getAttachment());
        }
        if (clazz != null) {
            try {
                return clazz.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("view holder " + clazz.getName(), e);
            }
        }
        return new MsgViewHolderText(this);
    }
}
