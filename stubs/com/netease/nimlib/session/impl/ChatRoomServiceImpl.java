// Part of the in-process stand-in for the NIM IM SDK: ChatRoomService. Entering a room answers with the room at once;
// a message sent into a room (or delivered into it by MessageDelivery) goes into that room's history and, while the
// room is entered, to ChatRoomServiceObserver.observeReceiveMessage; other rooms never see it.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomServiceImpl extends InvocationHook implements ChatRoomService {
    private static final Map<String, EnterChatRoomData> entered = new HashMap<>();
    private static final Map<String, List<ChatRoomMessageImpl>> history = new HashMap<>();

    static void reset() {
        synchronized (entered) {
            entered.clear();
        }
        synchronized (history) {
            history.clear();
        }
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String account = AuthServiceImpl.account();
        if (account == null || data == null || data.getRoomId() == null) {
            return LocalFuture.failure(account == null ? MsgServiceImpl.CODE_UNLOGIN : MsgServiceImpl.CODE_PARAM);
        }
        String roomId = data.getRoomId();
        synchronized (entered) {
            entered.put(roomId, data);
        }
        ObserverHub.notify(ChatRoomServiceObserver.class, "observeOnlineStatus",
                new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        return LocalFuture.success(new EnterChatRoomResultData(roomId, fetchInfo(roomId), member(roomId, data), 200));
    }

    @Override
    public void exitChatRoom(String roomId) {
        synchronized (entered) {
            entered.remove(roomId);
        }
    }

    public static boolean isEntered(String roomId) {
        synchronized (entered) {
            return entered.containsKey(roomId);
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ChatRoomMessageImpl msg = (ChatRoomMessageImpl) message;
        EnterChatRoomData data;
        synchronized (entered) {
            data = entered.get(msg.getSessionId());
        }
        if (data == null || AuthServiceImpl.account() == null) {
            msg.setStatus(MsgStatusEnum.fail);
            ObserverHub.notify(ChatRoomServiceObserver.class, "observeMsgStatus", msg);
            return LocalFuture.failure(MsgServiceImpl.CODE_UNLOGIN);
        }
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(data.getNick());
        extension.setSenderAvatar(data.getAvatar());
        extension.setSenderExtension(data.getExtension());
        msg.setChatRoomMessageExtension(extension);
        msg.setFromAccount(AuthServiceImpl.account());
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.success);
        ObserverHub.notify(ChatRoomServiceObserver.class, "observeMsgStatus", msg);
        arrive(msg);
        return LocalFuture.success(null);
    }

    /** A message of a room: into its history, and to the observers while the room is entered. */
    static void arrive(ChatRoomMessageImpl msg) {
        msg.setTime(ImStore.nextTime());
        msg.setServerId(ImStore.nextServerId());
        synchronized (history) {
            List<ChatRoomMessageImpl> list = history.get(msg.getSessionId());
            if (list == null) {
                list = new ArrayList<>();
                history.put(msg.getSessionId(), list);
            }
            list.add(msg);
        }
        if (isEntered(msg.getSessionId())) {
            List<ChatRoomMessage> list = new ArrayList<>();
            list.add(msg);
            ObserverHub.notify(ChatRoomServiceObserver.class, "observeReceiveMessage", list);
        }
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return pullMessageHistoryExType(roomId, startTime, limit, QueryDirectionEnum.QUERY_OLD, null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit,
                                                                        QueryDirectionEnum direction) {
        return pullMessageHistoryExType(roomId, startTime, limit, direction, null);
    }

    /** QUERY_OLD: the messages before startTime, newest first; QUERY_NEW: those after it, oldest first. */
    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction,
                                                                            MsgTypeEnum[] types) {
        List<ChatRoomMessageImpl> all;
        synchronized (history) {
            List<ChatRoomMessageImpl> list = history.get(roomId);
            all = list == null ? new ArrayList<ChatRoomMessageImpl>() : new ArrayList<>(list);
        }
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<MsgTypeEnum> wanted = types == null ? null : Arrays.asList(types);
        List<ChatRoomMessage> found = new ArrayList<>();
        for (int i = 0; i < all.size() && found.size() < limit; i++) {
            ChatRoomMessageImpl msg = all.get(old ? all.size() - 1 - i : i);
            boolean inRange = old ? msg.getTime() < startTime : msg.getTime() > startTime;
            if (inRange && (wanted == null || wanted.contains(msg.getMsgType()))) {
                found.add(msg);
            }
        }
        return LocalFuture.success(found);
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return LocalFuture.success(fetchInfo(roomId));
    }

    private static ChatRoomInfo fetchInfo(String roomId) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(roomId);
        info.setName(roomId);
        synchronized (entered) {
            info.setOnlineUserCount(entered.containsKey(roomId) ? 1 : 0);
        }
        return info;
    }

    private static ChatRoomMember member(String roomId, EnterChatRoomData data) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(roomId);
        member.setAccount(AuthServiceImpl.account());
        member.setNick(data.getNick());
        member.setAvatar(data.getAvatar());
        return member;
    }
}
