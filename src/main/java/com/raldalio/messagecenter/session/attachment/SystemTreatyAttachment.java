/*
 * Has no fields; only attachment type 9 identifies it when parsed.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 系统公约卡片
 */
public class SystemTreatyAttachment extends CustomAttachment {

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_SYSTEM_TREATY;
    }
}
