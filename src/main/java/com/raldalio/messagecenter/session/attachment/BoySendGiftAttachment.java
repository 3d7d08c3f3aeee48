/*
 * Gift card filled by Gson from the data object, whose keys must equal these snake_case field
 * names for their values to be read. It is serialized back with TYPE_BOY_SEND_GIFT, 3.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 男用户送出的礼物卡片
 */
public class BoySendGiftAttachment extends CustomAttachment {
    private String gift_images;
    private String gift_name;
    private int gift_num;
    private String gift_price_text;
    private String lucky_get;

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_BOY_SEND_GIFT;
    }
}
