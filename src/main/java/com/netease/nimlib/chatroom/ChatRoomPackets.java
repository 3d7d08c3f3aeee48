/*
 * Builds the PropertyMap packets used to enter a chat room, parses room and member maps from the
 * server, and writes send results and uuid lists to the log. Enter packets come in two families:
 * those from buildBaseEnterPacket, which carry device id, room id and an enter-notify flag, and
 * those from buildBaseRequestPacket, which carry fixed client fields and take app key and account
 * in tags 18 and 19. Tag numbers mean something only within one family, so tag 3 is the device id
 * in one and the constant 1 in the other. A room's lock state in ChatRoomStateStore decides both
 * whether an error is retried and whether entry is announced.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.push.PushPreferences;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.RecentSessionHelper;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.List;

public class ChatRoomPackets {

    /**
     * Only codes 408, 415, 500 and 1001 can be retried, and even then not while the room is
     * locked; every other code returns false.
     */
    static boolean isRetryableError(String roomId, int code) {
        if (code == 408 ||
                code == 415 ||
                code == 500 ||
                code == 1001) {
            return !ChatRoomStateStore.getInstance().isLocked(roomId);
        }
        return false;
    }

    static PropertyMap buildEnterPacket(EnterChatRoomData param) {
        PropertyMap request = buildBaseEnterPacket(param);

        // App key and account come from the global SdkConfig here, unlike
        // buildEnterPacketWithAccount, which takes them from the parameter.
        String appKey = SdkConfig.getAppKey();
        request.put(1, appKey);

        String account = SdkConfig.getAccount();
        request.put(2, account);

        request.put(26, SdkConfig.getLoginCustomTag());
        return request;
    }

    static PropertyMap buildEnterPacketWithAccount(EnterChatRoomData param) {
        PropertyMap request = buildBaseEnterPacket(param);
        String appKey = param.getAppKey();
        // An empty app key in the parameter falls back to the global one.
        request.put(1, TextUtils.isEmpty(appKey) ? SdkConfig.getAppKey() : appKey);
        request.put(2, param.getAccount());
        // Tag 38 is set only when SessionIdStore accepts the account; otherwise it is absent.
        if (SessionIdStore.isValidSessionId(param.getAccount())) {
            request.put(38, 1);
        }
        return request;
    }

    static PropertyMap buildEnterPacketWithToken(EnterChatRoomData param) {
        // Starts from the fixed client fields, not the enter fields, so room id, nick and
        // extensions are not included.
        PropertyMap request = buildBaseRequestPacket();

        String appKey = param.getAppKey();
        request.put(18, TextUtils.isEmpty(appKey) ? SdkConfig.getAppKey() : appKey);
        request.put(19, param.getAccount());
        // An empty token leaves tag 1000 out.
        if (!TextUtils.isEmpty(param.getToken())) {
            request.put(1000, param.getToken());
        }
        return request;
    }

    static PropertyMap buildBaseEnterPacket(EnterChatRoomData param) {
        PropertyMap request = new PropertyMap();
        request.put(3, PushPreferences.getDeviceId());
        request.put(5, param.getRoomId());
        // A locked room enters with tag 8 = 0, any other room with 1.
        boolean shouldNotifyEnter = !ChatRoomStateStore.getInstance().isLocked(param.getRoomId());
        request.put(8, shouldNotifyEnter ? 1 : 0);
        if (!TextUtils.isEmpty(param.getNick())) {
            request.put(20, param.getNick());
        }
        if (!TextUtils.isEmpty(param.getAvatar())) {
            request.put(21, param.getAvatar());
        }
        // Extensions are sent as JSON only when the maps are non-null; nick and avatar only when
        // non-empty.
        if (param.getExtension() != null) {
            String roomExt = RecentSessionHelper.mapToJsonString(param.getExtension());
            request.put(22, roomExt);
        }
        if (param.getNotifyExtension() != null) {
            String notifyExt = RecentSessionHelper.mapToJsonString(param.getNotifyExtension());
            request.put(23, notifyExt);
        }
        return request;
    }

    static PropertyMap buildSelfEnterPacket() {
        PropertyMap request = buildBaseRequestPacket();
        // The custom client type goes in tag 1 only if configured; the login token is written
        // without any emptiness check.
        if (SdkConfig.getCustomClientType() != null) {
            request.put(1, SdkConfig.getCustomClientType().intValue());
        }
        request.put(19, SdkConfig.getLoginInfo().getAccount());
        request.put(18, SdkConfig.getAppKey());
        request.put(1000, SdkConfig.getLoginInfo().getToken());
        request.put(26, SdkConfig.getLoginCustomTag());
        return request;
    }

    public static ChatRoomInfo parseChatRoomInfo(PropertyMap content) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(content.getString(1));
        info.setName(content.getString(3));
        info.setAnnouncement(content.getString(4));
        info.setBroadcastUrl(content.getString(5));
        info.setCreator(content.getString(100));
        info.setValidFlag(content.getInteger(9));
        // Tag 12 holds the room extension as a JSON string, parsed back into a map.
        String roomExt = content.getString(12);
        info.setExtension(RecentSessionHelper.parseAttachJson(roomExt));
        // 在线人数
        info.setOnlineUserCount(content.getInteger(101));
        info.setMute(content.getInteger(102));
        info.setQueueLevel(content.getInteger(16));
        return info;
    }

    static PropertyMap buildBaseRequestPacket() {
        PropertyMap request = new PropertyMap();
        request.put(3, 1);
        request.put(6, 130);
        request.put(25, SdkConfig.getSdkVersion());
        request.put(9, 1);
        request.put(4, DeviceInfo.getOsVersion());
        request.put(13, PushPreferences.getDeviceId());
        return request;
    }

    public static ChatRoomMember parseChatRoomMember(PropertyMap content) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(content.getString(1));
        member.setAccount(content.getString(2));
        int anonymous = content.getInteger(9);
        // A member flagged anonymous in tag 9 is reported as GUEST unless tag 3 already says
        // ANONYMOUS, in which case the tag 3 type is kept; for example tag 9 = 1 with a
        // non-anonymous tag 3 gives GUEST, and tag 9 = 0 uses tag 3 as it stands.
        if (anonymous == 1 && content.getInteger(3) != MemberType.ANONYMOUS.getValue()) {
            member.setMemberType(MemberType.GUEST);
        } else {
            member.setMemberType(MemberType.typeOfValue(content.getInteger(3)));
        }
        member.setMemberLevel(content.getInteger(4));
        member.setNick(content.getString(5));
        member.setAvatar(content.getString(6));
        String digStr = content.getString(7);
        member.setExtension(RecentSessionHelper.parseAttachJson(digStr));
        member.setEnterTime(content.getLong(10));
        // Boolean fields are true only for the value 1; any other value, including 0, reads as
        // false.
        member.setOnline(content.getInteger(8) == 1);
        member.setInBlackList(content.getInteger(12) == 1);
        member.setMuted(content.getInteger(13) == 1);
        member.setValid(content.getInteger(14) == 1);
        member.setUpdateTime(content.getLong(15));
        member.setTempMuted(content.getInteger(16) == 1);
        member.setTempMuteDuration(content.getLong(17));
        return member;
    }

    public static void logSendResult(ChatRoomMessageImpl message, int rc) {
        StringBuilder builder = new StringBuilder();
        // Code 200 gets one fixed prefix; any other code gets different text with the numeric code
        // appended. Both then end with the session id and uuid separated by a space.
        if (rc == 200) {
            builder.append(ConfigStrings.getString(""));
        } else {
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
            builder.append(rc);
            builder.append(ConfigStrings.getString(""));
        }
        builder.append(ConfigStrings.getString(""));
        builder.append(message.getSessionId());
        builder.append(" ");
        builder.append(message.getUuid());
        builder.append(ConfigStrings.getString(""));
        LogFacade.logConfig(builder.toString());
    }

    static void logMessageUuids(List<ChatMessage> messages) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString(""));
        // Uuids are space-separated; an empty list logs only the fixed text.
        for (ChatMessage msg : messages) {
            builder.append(msg.getUuid());
            builder.append(" ");
        }
        LogFacade.logConfig(builder.append(ConfigStrings.getString("")).toString());
    }
}
