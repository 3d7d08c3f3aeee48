package com.mivomex.base.policy;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * 视频电话相关设置判断接口
 */
public interface CallPolicy {
    /**
     * 视频电话允许发起的条件
     *
     * @return true：允许发起视频电话， false:不允许发起视频电话
     */
    boolean isAllowCallVideoChat(HashMap<String,String> par);


    // Set when the interface is initialized, after a call to ConfigStrings.
    boolean initialized = initialized();

    static boolean initialized() {
        ConfigStrings.getString("");
        return true;
    }
}
