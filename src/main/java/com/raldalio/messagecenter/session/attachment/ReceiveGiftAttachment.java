/*
 * Gift request card built by Gson from the data object's gift_id, gift_num, gift_images and
 * gift_name. It is registered in the parser under TYPE_REQUEST_GIFT, 2.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 女神索要礼物的卡片
 */
public class ReceiveGiftAttachment extends CustomAttachment {
    private int gift_id;
    private int gift_num;
    private String gift_images;
    private String gift_name;

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_REQUEST_GIFT;
    }
}
