package com.cydalin.pay.bean;


/**
 * Three strings, a picture URL, a gift name and a gift count, all set once in the constructor.
 * giftNum is text, not a number.
 */
public class SignGiftInfo implements java.io.Serializable {
    private String picUrl;
    private String giftName;
    private String giftNum;
    public SignGiftInfo(String picUrl, String giftName, String giftNum) {
        this.picUrl = picUrl;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }
    public String getPicUrl() { return picUrl; }
    public String getGiftName() { return giftName; }
    public String getGiftNum() { return giftNum; }
}
