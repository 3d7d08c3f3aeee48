/*
 * Holds an unrecognized or unparsable attachment. getAttachType echoes the stored type, so toJson
 * writes that type back with both fields under data.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 不认识的自定义消息：保留类型和原始内容
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private int type;
    private String content;

    public DefaultCustomAttachment(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getAttachType() {
        return type;
    }
}
