// Part of the in-process stand-in for the NIM IM SDK: ChatRoomService. Enter, exit and send go through the SDK's own
// nimlib.chatroom (ChatRoomManager, ChatRoomMessageSender, state store, notifier); its link to a room (push.net.d) is
// answered here, by the in-process room server: entering answers with the room, a message sent into a room (or
// delivered into it by MessageDelivery) goes into that room's history and comes back as that room's event on each link
// entered into it; other rooms never see it. History is pulled from the room server.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.chatroom.ChatRoomManager;
import com.netease.nimlib.chatroom.ChatRoomMessageSender;
import com.netease.nimlib.chatroom.ChatRoomNotifier;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.chatroom.response.ReceiveMessageResponse;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.push.net.d;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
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
    private static final Map<String, List<ChatRoomMessageImpl>> history = new HashMap<>();
    private static final Map<String, ChatRoomMessageImpl> outgoing = new HashMap<>();
    private static final Map<String, Integer> members = new HashMap<>();
    private static final Map<String, PropertyMap> profiles = new HashMap<>();
    private static boolean started;

    static void reset() {
        synchronized (ChatRoomServiceImpl.class) {
            if (started) {
                ChatRoomManager.getInstance().shutdown();
                started = false;
            }
        }
        synchronized (history) {
            history.clear();
            outgoing.clear();
            members.clear();
            profiles.clear();
        }
    }

    private static synchronized void start() {
        if (!started) {
            ChatRoomManager.getInstance().init(SdkConfig.getContext());
            started = true;
        }
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        if (AuthServiceImpl.account() == null) {
            return LocalFuture.failure(MsgServiceImpl.CODE_UNLOGIN);
        }
        if (data == null || !data.isValid()) {
            return LocalFuture.failure(MsgServiceImpl.CODE_PARAM);
        }
        start();
        LocalFuture.Pending<EnterChatRoomResultData> future = new LocalFuture.Pending<>();
        ChatRoomManager.getInstance().enterChatRoom(future.request().setRetries(retryCount), data);
        return future;
    }

    @Override
    public void exitChatRoom(String roomId) {
        ChatRoomManager.getInstance().leaveRoomDelayed(roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        final ChatRoomMessageImpl msg = (ChatRoomMessageImpl) message;
        msg.setFromAccount(AuthServiceImpl.account());
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.sending);
        synchronized (history) {
            outgoing.put(msg.getUuid(), msg);
        }
        LocalFuture.Pending<Void> future = new LocalFuture.Pending<Void>() {
            @Override
            protected void onAnswer(int code) {
                msg.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                ChatRoomNotifier.notifyMessage(msg);
            }
        };
        ChatRoomMessageSender.sendMessage(msg, false, future.request());
        return future;
    }

    // ---- the in-process room server, at the far end of the room links (push.net.d) ----

    /** An enter packet: 200, the member is counted in the room and its room profile (nick, avatar) kept. */
    public static int serverEnter(String roomId, PropertyMap enter) {
        synchronized (history) {
            profiles.put(roomId, enter);
            Integer count = members.get(roomId);
            members.put(roomId, count == null ? 1 : count + 1);
        }
        return 200;
    }

    public static PropertyMap serverRoomInfo(String roomId) {
        ChatRoomInfo info = fetchInfo(roomId);
        PropertyMap map = new PropertyMap();
        map.put(1, info.getRoomId());
        map.put(3, info.getName());
        map.put(9, 1);
        map.put(101, info.getOnlineUserCount());
        return map;
    }

    public static PropertyMap serverMember(String roomId, PropertyMap enter) {
        PropertyMap map = new PropertyMap();
        map.put(1, roomId);
        map.put(2, AuthServiceImpl.account());
        map.put(3, 0);
        map.put(5, enter.getString(20));
        map.put(6, enter.getString(21));
        map.put(7, enter.getString(22));
        map.put(8, 1);
        map.put(10, ImStore.nextTime());
        map.put(14, 1);
        return map;
    }

    /** A send-message packet: the message the SDK is sending goes into the room, with the sender's room profile. */
    public static int serverSend(String roomId, PropertyMap packet) {
        ChatRoomMessageImpl msg;
        PropertyMap profile;
        synchronized (history) {
            msg = outgoing.remove(packet.getString(1));
            profile = profiles.containsKey(roomId) ? profiles.get(roomId) : new PropertyMap();
        }
        if (msg == null) {
            return 414;
        }
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(packet.has(7) ? packet.getString(7) : profile.getString(20));
        extension.setSenderAvatar(packet.has(8) ? packet.getString(8) : profile.getString(21));
        msg.setChatRoomMessageExtension(extension);
        arrive(msg);
        return 200;
    }

    /** A message of a room: into its history, and as the room's event to each link entered into the room. */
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
        List<ChatMessage> list = new ArrayList<>();
        list.add(msg);
        d.broadcast(msg.getSessionId(), new ReceiveMessageResponse(msg.getSessionId(), list));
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
        // The room's name is its id in this stub, unlike NIM, whose fetchRoomInfo returns the name
        // the room was given on the server.
        info.setName(roomId);
        synchronized (history) {
            Integer count = members.get(roomId);
            // The online count is the number of enter packets serverEnter has counted for this
            // room in this process, not a count kept by NIM's servers.
            info.setOnlineUserCount(count == null ? 0 : count);
        }
        return info;
    }
}
