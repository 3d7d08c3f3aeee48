// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.MessageKey (not served with this API): what names a
// message: its session, sender, receiver, time, server id and uuid. In a packet record: keys 1-6 in that order.
package com.netease.nimlib.sdk.msg.model;

import android.text.TextUtils;

import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageKey {
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final String toAccount;
    private final long time;
    private final long serverId;
    private final String uuid;

    public MessageKey(SessionTypeEnum sessionType, String fromAccount, String toAccount, long time, long serverId,
                      String uuid) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }

    public String getUuid() {
        return uuid;
    }

    /** The key that a packet record holds; null without a record or a uuid. */
    static MessageKey fromField(PacketField field) {
        if (field == null || TextUtils.isEmpty(field.getString(6))) {
            return null;
        }
        return new MessageKey(SessionTypeEnum.typeOfValue(field.getInteger(1)), field.getString(2),
                field.getString(3), field.getLongValue(4), field.getLongValue(5), field.getString(6));
    }
}
