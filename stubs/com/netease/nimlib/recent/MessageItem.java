// Stand-in for the NIM IM SDK's own recent-contact record com.netease.nimlib.recent.MessageItem (missing from the
// checkout; MessageDao stores it): one conversation of the recent list, following its last message.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * A recent-contact entry copied by follow from a conversation's last message; follow leaves the
 * unread count, tag and extension as they were. Each getAttachment call parses the stored JSON
 * again through ChatMessage's parser.
 */
public class MessageItem implements RecentContact {
    private String contactId;
    private String fromAccount;
    private String fromNick;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private String recentMessageId;
    private int msgTypeValue;
    private MsgStatusEnum msgStatus = MsgStatusEnum.success;
    private int unreadCount;
    private String content;
    private long time;
    private String attachString;
    private long tag;
    private Map<String, Object> extension;

    /** The conversation's entry after its last message changed. */
    public void follow(ChatMessage message) {
        contactId = message.getSessionId();
        sessionType = message.getSessionType();
        fromAccount = message.getFromAccount();
        fromNick = message.getFromNick();
        recentMessageId = message.getUuid();
        msgTypeValue = message.getMsgTypeValue();
        msgStatus = message.getStatus();
        content = message.getContent();
        time = message.getTime();
        attachString = message.getAttachString(false);
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(msgTypeValue);
    }

    public int getMsgTypeValue() {
        return msgTypeValue;
    }

    public void setMsgTypeValue(int msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        this.msgStatus = status;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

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
    public MsgAttachment getAttachment() {
        return attachString == null ? null : ChatMessage.parseAttachment(getMsgType(), attachString);
    }

    public String getAttachString() {
        return attachString;
    }

    public void setAttachString(String attachString) {
        this.attachString = attachString;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public String getExtensionString() {
        return ChatMessage.mapToJson(extension);
    }

    public void setExtensionString(String json) {
        this.extension = ChatMessage.jsonToMap(json);
    }
}
