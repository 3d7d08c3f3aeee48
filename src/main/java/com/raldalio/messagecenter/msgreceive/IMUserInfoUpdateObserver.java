/*
 * Relays NetEase IM user-info updates to registered listeners: each update list is converted by
 * DataChangeUtil and handed to every listener in registration order. The listener list is created
 * on the first add, so an update that arrives before any listener is registered is only logged.
 */
package com.raldalio.messagecenter.msgreceive;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.msgreceive.interfaces.OnIMUserInfoChangeListener;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sollanor.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class IMUserInfoUpdateObserver implements Observer<List<NimUserInfo>> {
    private Context mContext;
    private List<OnIMUserInfoChangeListener> mOnIMUserInfoChangeListenerList;

    public IMUserInfoUpdateObserver(Context context) {
        mContext = context;
    }

    public void addOnIMUserInfoChangeListener(OnIMUserInfoChangeListener listener) {
        if (mOnIMUserInfoChangeListenerList == null)
            mOnIMUserInfoChangeListenerList = new ArrayList<>();
        // Duplicates are not filtered, so adding a listener twice makes it receive each update
        // twice, and one remove call takes away only one of the entries.
        mOnIMUserInfoChangeListenerList.add(listener);
    }

    public void removeOnIMUserInfoChangeListener(final OnIMUserInfoChangeListener listener) {
        if (mOnIMUserInfoChangeListenerList != null) {
            mOnIMUserInfoChangeListenerList.remove(listener);
        }
    }

    @Override
    public void onEvent(List<NimUserInfo> nimUserInfo) {
        LogUtils.logInfo(ConfigStrings.getString(""));
        if (mOnIMUserInfoChangeListenerList != null) {
            // The list is iterated with a for-each loop, so a listener that adds or removes
            // listeners inside onDataChange causes a ConcurrentModificationException.
            for (OnIMUserInfoChangeListener onIMUserInfoChangeListener : mOnIMUserInfoChangeListenerList) {
                // The conversion is called again for each listener rather than once per update.
                onIMUserInfoChangeListener.onDataChange(DataChangeUtil.changeNimUserInfoToIMUserInfoBean(nimUserInfo));
            }
        }
    }
}
