/*
 * Sends a point-to-point custom notification through the NIM MsgService to the user identified by
 * a cloud accid. Both methods build the same message: JSON content carrying the type code,
 * delivery limited to online recipients, and push and unread counting turned on.
 * sendRoomNotification also nests a data object holding room_id. The send is fire-and-forget, so
 * no result or callback reaches the caller.
 */
package com.zenrivio.agora.utils;

import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义通知发送
 */
public class CustomNotificationSender {

    /**
     * 给指定用户发送自定义通知
     * @param customerNotificationMsgType 发送的消息类型
     * @param accid 发送给指定用户的云信accid
     */
    public static void sendNotification(CustomerNotificationMsgType customerNotificationMsgType, String accid) {
        CustomNotification message = new CustomNotification();
        message.setSessionId(accid);
        message.setSessionType(SessionTypeEnum.P2P);
        JSONObject content = new JSONObject();
        // The resulting content is {"type":<code>}, where the code comes from the enum constant.
        content.put("type", customerNotificationMsgType.getType());
        message.setContent(content.toString());
        // With this flag set, recipients who are not online at send time do not get the
        // notification.
        message.setSendToOnlineUserOnly(true);

        CustomNotificationConfig config = new CustomNotificationConfig();
        // Push and unread counting are set on a new config for each message, so no settings are
        // shared between sends.
        config.enablePush = true;
        config.enableUnreadCount = true;
        message.setConfig(config);

        NIMClient.getService(MsgService.class).sendCustomNotification(message);
    }

    /**
     * 给指定用户发送附带房间id的自定义通知
     * @param customerNotificationMsgType 消息类型
     * @param accid 用户云信accid
     * @param roomId 房间id
     */
    public static void sendRoomNotification(CustomerNotificationMsgType customerNotificationMsgType, String accid, String roomId) {
        CustomNotification message = new CustomNotification();
        message.setSessionId(accid);
        message.setSessionType(SessionTypeEnum.P2P);
        JSONObject content = new JSONObject();
        content.put("type", customerNotificationMsgType.getType());
        JSONObject data = new JSONObject();
        // The resulting content is {"type":<code>,"data":{"room_id":<roomId>}}, so the receiver
        // finds the room under data.
        data.put("room_id", roomId);
        content.put("data", data);
        message.setContent(content.toString());
        message.setSendToOnlineUserOnly(true);

        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        message.setConfig(config);

        NIMClient.getService(MsgService.class).sendCustomNotification(message);
    }
}
