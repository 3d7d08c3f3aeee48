/*
 * Turns the raw attachment string of a custom NIM message into a CustomAttachment. It parses the
 * JSON, reads the integer type, takes data as an object or an empty one, and lets Gson build the
 * class that classOf maps to that type. Unknown types become DefaultCustomAttachment, as does any
 * input whose parsing throws a RuntimeException.
 */
package com.raldalio.messagecenter.session.attachment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件的解析：按 type 找到附件类，未知类型为 DefaultCustomAttachment
 */
public class CustomAttachParser implements MsgAttachmentParser {
    /**
     * Shared with CustomAttachment.toJson, so parse reads the same keys that toJson writes.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_DATA = "data";

    public static final int TYPE_GODDESS_INVITATION = 1;
    public static final int TYPE_REQUEST_GIFT = 2;
    public static final int TYPE_BOY_SEND_GIFT = 3;
    public static final int TYPE_AUTHEN = 4;
    public static final int TYPE_AV_CHAT_REFUSE = 5;
    public static final int TYPE_OVER_TALK = 6;
    public static final int TYPE_MIZU_TIPS = 7;
    public static final int TYPE_SYSTEM_MIZU_TIPS = 8;
    public static final int TYPE_SYSTEM_TREATY = 9;
    public static final int TYPE_STICKER = 10;

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JsonObject json = JsonParser.parseString(attach).getAsJsonObject();
            // A missing type makes json.get return null and the call throw, which lands in the
            // catch block.
            int type = json.get(KEY_TYPE).getAsInt();
            // A missing or non-object data becomes {}, so Gson builds an instance with default
            // field values.
            JsonObject data = json.has(KEY_DATA) && json.get(KEY_DATA).isJsonObject()
                    ? json.getAsJsonObject(KEY_DATA) : new JsonObject();
            Class<? extends CustomAttachment> clazz = classOf(type);
            if (clazz == null) {
                // Keeps the type number and the data JSON text: {"type":42,"data":{"a":1}} gives
                // type 42 and content {"a":1}.
                return new DefaultCustomAttachment(type, data.toString());
            }
            return CustomAttachment.GSON.fromJson(data, clazz);
        } catch (RuntimeException e) {
            // Type 0 with the whole raw string marks input that could not be parsed into a type
            // and data.
            return new DefaultCustomAttachment(0, attach);
        }
    }

    /**
     * Returns null for any number without a dedicated class, including 0.
     */
    private static Class<? extends CustomAttachment> classOf(int type) {
        switch (type) {
            case TYPE_GODDESS_INVITATION:
                return GoddessInvitationAttachment.class;
            case TYPE_REQUEST_GIFT:
                return ReceiveGiftAttachment.class;
            case TYPE_BOY_SEND_GIFT:
                return BoySendGiftAttachment.class;
            case TYPE_AUTHEN:
                return AuthenAttachment.class;
            case TYPE_AV_CHAT_REFUSE:
                return MiAvChatRefuseAttachment.class;
            case TYPE_OVER_TALK:
                return OverTalkAttachment.class;
            case TYPE_MIZU_TIPS:
                return MizuTipsAttachment.class;
            case TYPE_SYSTEM_MIZU_TIPS:
                return SystemMizuTipsAttachment.class;
            case TYPE_SYSTEM_TREATY:
                return SystemTreatyAttachment.class;
            case TYPE_STICKER:
                return StickerAttachment.class;
            default:
                return null;
        }
    }
}
