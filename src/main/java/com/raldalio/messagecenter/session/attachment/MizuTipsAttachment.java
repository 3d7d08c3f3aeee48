/*
 * Has no fields, so its data serializes as {} and only attachment type 7 identifies it.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 开通密芝才能和女神聊天的提示
 */
public class MizuTipsAttachment extends CustomAttachment {

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_MIZU_TIPS;
    }
}
