/*
 * Registers a single RoomMessageReceiveObserver with the NIM chat room observer service the first
 * time getInstance runs. It then hands that observer out, so callers can attach their own
 * listeners to live-room messages.
 */
package com.raldalio.messagecenter.im;

import android.content.Context;

import com.raldalio.messagecenter.msgreceive.RoomMessageReceiveObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

/**
 * 直播间消息的接收：第一次使用时登记到云信的聊天室观察者
 */
public class IMMessageHelper {
    private static IMMessageHelper sInstance;

    private final RoomMessageReceiveObserver mRoomMessageReceiveObserver = new RoomMessageReceiveObserver();

    private IMMessageHelper() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mRoomMessageReceiveObserver, true);
    }

    /**
     * Synchronized so that concurrent first calls create and register only one helper.
     */
    public static synchronized IMMessageHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMMessageHelper();
        }
        return sInstance;
    }

    public RoomMessageReceiveObserver getRoomMessageReceiveObserver() {
        return mRoomMessageReceiveObserver;
    }
}
