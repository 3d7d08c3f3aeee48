package com.mivomex.base.policy;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * 直播邀请相关设置判断接口
 */
public interface LiveInvitePolicy {
    /**
     * 允许显示直播邀请的条件
     *
     * @return true：允许显示直播邀请， false:不允许显示直播邀请
     */
    boolean isAllowShowLiveInvite(HashMap<String,String> par);


    // Set when the interface is initialized, after a call to ConfigStrings.
    boolean initialized = initialized();

    static boolean initialized() {
        ConfigStrings.getString("");
        return true;
    }
}
