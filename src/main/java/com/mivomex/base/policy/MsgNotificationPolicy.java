package com.mivomex.base.policy;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * 消息通知
 *
 */
public interface MsgNotificationPolicy {
    /**
     * 允许显示消息通知的条件
     *
     * @return true:允许  false: 不允许
     */
    boolean isAllowShowMsgNotification(HashMap<String,String> par);


    // Set when the interface is initialized, after a call to ConfigStrings.
    boolean initialized = initialized();

    static boolean initialized() {
        ConfigStrings.getString("");
        return true;
    }
}
