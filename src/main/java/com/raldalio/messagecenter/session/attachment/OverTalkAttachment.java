/*
 * Call-ended card. Gson reads the call kind into type from data, and toJson writes attachment type
 * 6.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 通话结束的卡片（type 1 视频）
 */
public class OverTalkAttachment extends CustomAttachment {
    private int type;

    public int getType() {
        return type;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_OVER_TALK;
    }
}
