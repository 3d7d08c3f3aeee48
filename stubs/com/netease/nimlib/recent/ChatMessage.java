// Stand-in for the NIM IM SDK's own message record com.netease.nimlib.recent.ChatMessage (missing from the checkout;
// MessageDao stores it): the IMMessage that MessageBuilder makes and MsgService sends, stores and queries. The
// attachment is kept as JSON; a custom one is parsed by the parser the app registers.
package com.netease.nimlib.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * A message record that keeps its attachment both as JSON text and as a parsed object, parsed
 * lazily on first read. Its extensions are kept as maps and turned to and from JSON strings for
 * storage. create fills in the session, the message type and the current time. MessageItem reuses
 * the attachment parser and the map helpers.
 */
public class ChatMessage implements IMMessage {

    /** The custom attachment parser registered through MsgService.registerCustomAttachmentParser. */
    public static MsgAttachmentParser customParser;

    private long messageId;
    private String uuid = UUID.randomUUID().toString();
    private long serverId;
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String fromAccount;
    private String fromNick;
    private int msgTypeValue = MsgTypeEnum.text.getValue();
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private String content;
    private long time;
    private String attachString;
    private transient MsgAttachment attachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String pushContent;
    private boolean remoteRead;
    private boolean clientAntiSpam;
    private CustomMessageConfig config;
    private String pushPayloadString;
    private String configString;
    private String memberPushOptionString;
    private int fromClientType;
    private String antiSpamOptionString;
    private int teamMsgAckCount;
    private int teamMsgUnAckCount;
    private long quickCommentUpdateTime;
    private String callbackExtension;
    private int subtype;
    private boolean msgAck;
    private boolean ackSent;
    private boolean inBlackList;
    private boolean deleted;
    private MsgThreadOption threadOption;

    public static ChatMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        ChatMessage message = new ChatMessage();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgTypeValue = type.getValue();
        message.time = System.currentTimeMillis();
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        return other != null && TextUtils.equals(uuid, other.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(msgTypeValue);
    }

    public int getMsgTypeValue() {
        return msgTypeValue;
    }

    public void setMsgTypeValue(int value) {
        this.msgTypeValue = value;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && !TextUtils.isEmpty(attachString)) {
            attachment = parseAttachment(getMsgType(), attachString);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachString = attachment == null ? null : attachment.toJson(false);
    }

    @Override
    public String getAttachStr() {
        return getAttachString(false);
    }

    /** The attachment as JSON; as sent (without local paths) or as stored. */
    public String getAttachString(boolean send) {
        return attachment != null ? attachment.toJson(send) : attachString;
    }

    public void setAttachString(String attach) {
        this.attachString = attach;
        this.attachment = null;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        this.attachStatus = status;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension;
    }

    public String getRemoteExtensionString() {
        return mapToJson(remoteExtension);
    }

    public void setRemoteExtensionString(String json) {
        this.remoteExtension = jsonToMap(json);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        this.localExtension = extension;
    }

    public String getLocalExtensionString() {
        return mapToJson(localExtension);
    }

    public void setLocalExtensionString(String json) {
        this.localExtension = jsonToMap(json);
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
        this.clientAntiSpam = hit;
    }

    @Override
    public boolean isClientAntiSpam() {
        return clientAntiSpam;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /** No forced push to team members: the app has no teams. */
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    public String getPushPayloadString() {
        return pushPayloadString;
    }

    public void setPushPayloadString(String pushPayloadString) {
        this.pushPayloadString = pushPayloadString;
    }

    public String getConfigString() {
        return configString;
    }

    public void setConfigString(String configString) {
        this.configString = configString;
    }

    public String getMemberPushOptionString() {
        return memberPushOptionString;
    }

    public void setMemberPushOptionString(String memberPushOptionString) {
        this.memberPushOptionString = memberPushOptionString;
    }

    public int getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(int fromClientType) {
        this.fromClientType = fromClientType;
    }

    public String getAntiSpamOptionString() {
        return antiSpamOptionString;
    }

    public void setAntiSpamOptionString(String antiSpamOptionString) {
        this.antiSpamOptionString = antiSpamOptionString;
    }

    public int getTeamMsgAckCount() {
        return teamMsgAckCount;
    }

    public void setTeamMsgAckCount(int teamMsgAckCount) {
        this.teamMsgAckCount = teamMsgAckCount;
    }

    public int getTeamMsgUnAckCount() {
        return teamMsgUnAckCount;
    }

    public void setTeamMsgUnAckCount(int teamMsgUnAckCount) {
        this.teamMsgUnAckCount = teamMsgUnAckCount;
    }

    public long getQuickCommentUpdateTime() {
        return quickCommentUpdateTime;
    }

    public void setQuickCommentUpdateTime(long quickCommentUpdateTime) {
        this.quickCommentUpdateTime = quickCommentUpdateTime;
    }

    public String getCallbackExtension() {
        return callbackExtension;
    }

    public void setCallbackExtension(String callbackExtension) {
        this.callbackExtension = callbackExtension;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public boolean needMsgAck() {
        return msgAck;
    }

    public void setMsgAck() {
        msgAck = true;
    }

    public boolean hasSendAck() {
        return ackSent;
    }

    public void markAckSent() {
        ackSent = true;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** A reply in a thread: its thread option is set. */
    public boolean isThread() {
        return threadOption != null;
    }

    public MsgThreadOption getThreadOption() {
        return threadOption;
    }

    public void setThreadOption(MsgThreadOption threadOption) {
        this.threadOption = threadOption;
    }

    /** The key that names this message (the quick-comment handler asks for it under this name). */
    public com.netease.nimlib.sdk.msg.model.MessageKey getSessionAccount() {
        String to = direct == MsgDirectionEnum.In && sessionType == SessionTypeEnum.P2P
                ? com.netease.nimlib.SdkConfig.getAccount() : sessionId;
        return new com.netease.nimlib.sdk.msg.model.MessageKey(sessionType, fromAccount, to, time, serverId, uuid);
    }

    public boolean isQuickCommentEnabled() {
        return true;
    }

    static MsgAttachment parseAttachment(MsgTypeEnum type, String attach) {
        switch (type) {
            case image:
                return new ImageAttachment(attach);
            case video:
                return new VideoAttachment(attach);
            case audio:
                return new AudioAttachment(attach);
            case avchat:
                return new AVChatAttachment(attach);
            case custom:
                return customParser == null ? null : customParser.parse(attach);
            // Every other type, such as file or location, gives a null attachment in this stub,
            // whereas the NIM SDK parses those types into their own attachment classes.
            default:
                return null;
        }
    }

    static String mapToJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }
}
