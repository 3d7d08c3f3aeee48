/*
 * Missed-call record whose type field, read from data, holds the call kind, where
 * AV_CHAT_TYPE_VIDEO is 1; its attachment type is 5.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 未接通的音视频通话记录（type 1 视频）
 */
public class MiAvChatRefuseAttachment extends CustomAttachment {
    public static final int AV_CHAT_TYPE_VIDEO = 1;

    private int type;

    public int getType() {
        return type;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_AV_CHAT_REFUSE;
    }
}
