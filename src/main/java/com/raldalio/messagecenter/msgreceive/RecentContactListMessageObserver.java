/*
 * Relays recent-contact list changes from the NetEase IM SDK to registered chat-list listeners.
 * For each listener, the contacts are converted with DataChangeUtil and handed over in
 * registration order. The listener list is created on the first add, so a change that arrives
 * before then is only logged.
 */
package com.raldalio.messagecenter.msgreceive;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.msgreceive.interfaces.OnChatListChangeListener;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sollanor.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentContactListMessageObserver implements Observer<List<RecentContact>> {
    private Context mContext;
    /**
     * 聊天列表信息更新接口
     */
    private List<OnChatListChangeListener> mOnChatListChangeListenerList;

    public RecentContactListMessageObserver(Context context) {
        mContext = context;
    }

    public void addOnChatListChangeListener(OnChatListChangeListener listener) {
        if (mOnChatListChangeListenerList == null)
            mOnChatListChangeListenerList = new ArrayList<>();
        // Duplicates are not filtered: a listener added twice receives each change twice, and one
        // remove call takes away only one entry.
        mOnChatListChangeListenerList.add(listener);
    }

    public void removeOnChatListChangeListener(final OnChatListChangeListener listener) {
        if (mOnChatListChangeListenerList != null) {
            mOnChatListChangeListenerList.remove(listener);
        }
    }

    @Override
    public void onEvent(List<RecentContact> recentContacts) {
        LogUtils.logInfo(ConfigStrings.getString(""));
        if (mOnChatListChangeListenerList != null) {
            for (OnChatListChangeListener onChatListChangeListener : mOnChatListChangeListenerList) {
                // The conversion is called again for each listener, and a listener must not add or
                // remove listeners here, since the for-each loop would throw
                // ConcurrentModificationException.
                onChatListChangeListener.onDataChange(DataChangeUtil.changeRecentContactToIMChatMsgBean(recentContacts));
            }
        }
    }

}
