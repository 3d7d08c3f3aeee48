// Part of the in-process stand-in for the NIM IM SDK: what would arrive over NetEase's IM link, handed in by
// com.netease.nimlib.sdk.MessageDelivery, goes into the same store and observers as the SDK's own calls.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.search.SearchIndexManager;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class InProcessLink {

    /** A new process's SDK (NIMClient.config): nobody logged in, no observers, no stored messages or rooms. */
    public static void reset() {
        ObserverHub.reset();
        AuthServiceImpl.reset();
        ImStore.reset();
        ChatRoomServiceImpl.reset();
        MsgServiceImpl.reset();
        SearchIndexManager.getInstance().close();
    }

    public static boolean receive(ChatMessage message) {
        return MsgServiceImpl.receive(message);
    }

    public static boolean receive(String fromAccount, CustomNotification notification) {
        if (AuthServiceImpl.account() == null) {
            return false;
        }
        notification.setFromAccount(fromAccount);
        notification.setTime(ImStore.nextTime());
        ObserverHub.notify(MsgServiceObserve.class, "observeCustomNotification", notification);
        return true;
    }

    public static void receive(ChatRoomMessageImpl message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        ChatRoomServiceImpl.arrive(message);
    }

    public static void putUserInfo(String account, String name, String avatar, String extension) {
        NimUserInfo info = new UserRecord(account, name, avatar, extension);
        synchronized (ImStore.class) {
            ImStore.users.put(account, info);
        }
        List<NimUserInfo> list = new ArrayList<>();
        list.add(info);
        ObserverHub.notify(UserServiceObserve.class, "observeUserInfoUpdate", list);
    }

    public static List<CustomNotification> sentNotifications() {
        synchronized (MsgServiceImpl.sentNotifications) {
            return new ArrayList<>(MsgServiceImpl.sentNotifications);
        }
    }
}
