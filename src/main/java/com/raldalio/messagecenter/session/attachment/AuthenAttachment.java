/*
 * Gson fills msg and type from the attachment's data object; getAttachType reports TYPE_AUTHEN, so
 * serialization writes type 4.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 认证提示卡片（type 1 与其它类型的提示文字不同）
 */
public class AuthenAttachment extends CustomAttachment {
    private String msg;
    private int type;

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_AUTHEN;
    }
}
