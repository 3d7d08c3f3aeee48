/*
 * Gson fills content and type from data. That type field is separate from the attachment type, 8,
 * written by toJson.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 系统发来的密芝会员提示（type -1 为已过期）
 */
public class SystemMizuTipsAttachment extends CustomAttachment {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_SYSTEM_MIZU_TIPS;
    }
}
