/*
 * VIP purchase data: vip_level, the expiry text, avatar, nickname, the default pay type, and
 * payment_lists with one PaymentItem per payment method, each listing its VipItem plans. It has
 * the same layout as GetRechargeInfoRespBean, with vip_lists in place of recharge amounts and no
 * gray icon.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class GetVipDataRespBean implements java.io.Serializable {
    private List<PaymentItem> payment_lists;
    private String expire_time_text;
    private int vip_level;
    /**
     * default_pay_type is a string here but an int in RiceInfoBean, so comparing across the two
     * needs a conversion.
     */
    private String default_pay_type;
    private String avatar;
    private String nickname;
    public List<PaymentItem> getPayment_lists() { return payment_lists; }
    public String getExpire_time_text() { return expire_time_text; }
    public int getVip_level() { return vip_level; }
    public String getDefault_pay_type() { return default_pay_type; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public static class PaymentItem implements java.io.Serializable {
        private List<VipItem> vip_lists;
        private String payment_type;
        private String pay_url;
        private String name;
        private String icon;
        public List<VipItem> getVip_lists() { return vip_lists; }
        public String getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public String getName() { return name; }
        public String getIcon() { return icon; }
    }
    public static class VipItem implements java.io.Serializable {
        private int vip_id;
        private int give_gold;
        private int is_first;
        private int is_recommend;
        private String name;
        private String day_price_text;
        /**
         * price and day_price_text are strings, kept as received.
         */
        private String price;
        public int getVip_id() { return vip_id; }
        public int getGive_gold() { return give_gold; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
        public String getName() { return name; }
        public String getDay_price_text() { return day_price_text; }
        public String getPrice() { return price; }
    }
}
