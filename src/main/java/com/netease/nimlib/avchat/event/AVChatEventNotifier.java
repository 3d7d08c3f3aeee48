/*
 * Forwards five kinds of call events to observers through RequestDispatcher. Each method sends its
 * payload under a key built from AVChatObserver's simple name plus a ConfigStrings suffix, so the
 * suffix decides which observers receive it. The methods hold no state and return nothing.
 */
package com.netease.nimlib.avchat.event;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.invoke.RequestDispatcher;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.Map;

public class AVChatEventNotifier {
    /**
     * 被叫方确认ACK
     */
    public static void notifyCalleeAck(AVChatCalleeAckEvent ackInfo) {
        // The payload is passed on as given, with no null check here.
        RequestDispatcher.send(AVChatObserver.class.getSimpleName() + ConfigStrings.getString(""), ackInfo);
    }

    /**
     * 被叫方在线确认ACK
     */
    public static void notifyOnlineAck(AVChatOnlineAckEvent ackInfo) {
        RequestDispatcher.send(AVChatObserver.class.getSimpleName() + ConfigStrings.getString(""), ackInfo);
    }

    /**
     * 通话通用信息
     */
    public static void notifyCommon(AVChatCommonEvent commonInfo) {
        RequestDispatcher.send(AVChatObserver.class.getSimpleName() + ConfigStrings.getString(""), commonInfo);
    }

    /**
     * 通话中命令信息
     */
    public static void notifyControl(AVChatControlEvent info) {
        RequestDispatcher.send(AVChatObserver.class.getSimpleName() + ConfigStrings.getString(""), info);
    }

    /**
     * 通知用户帐号&uid映射
     */
    public static void notifyUidMapping(Map<String, Long> userAccountUidMap) {
        // Takes a map from account to uid and sends it as a single event.
        RequestDispatcher.send(AVChatObserver.class.getSimpleName() + ConfigStrings.getString(""), userAccountUidMap);
    }
}
