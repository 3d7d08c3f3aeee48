/*
 * Base class for custom attachments. toJson wraps Gson's tree of the subclass's instance fields
 * under data, next to the getAttachType number. A StickerAttachment("c", "x") becomes
 * {"type":10,"data":{"catalog":"c","chartlet":"x"}}; the static GSON field is not serialized.
 */
package com.raldalio.messagecenter.session.attachment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件：JSON 为 {"type": 类型, "data": 附件字段}
 */
public abstract class CustomAttachment implements MsgAttachment {
    static final Gson GSON = new Gson();

    public abstract int getAttachType();

    @Override
    public String toJson(boolean send) {
        JsonObject json = new JsonObject();
        json.addProperty(CustomAttachParser.KEY_TYPE, getAttachType());
        json.add(CustomAttachParser.KEY_DATA, GSON.toJsonTree(this));
        return json.toString();
    }
}
