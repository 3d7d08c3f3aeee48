/*
 * Response data for the first-recharge list: ChargeInfo offers and PayTypeInfo payment options.
 * Each offer holds its gifts as BagInfo items, which BagAdapter renders by cover, title and num.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class GetFirstChargeListRespBean implements java.io.Serializable {
    private List<ChargeInfo> charge;
    private List<PayTypeInfo> pay;
    public List<ChargeInfo> getCharge() { return charge; }
    public List<PayTypeInfo> getPay() { return pay; }
    /**
     * One offer. price and old_price stay strings as received, so any arithmetic on them needs
     * parsing first.
     */
    public static class ChargeInfo implements java.io.Serializable {
        private int productId;
        private List<BagInfo> bag;
        private String remark;
        private String price;
        private String old_price;
        public int getProductId() { return productId; }
        public List<BagInfo> getBag() { return bag; }
        public String getRemark() { return remark; }
        public String getPrice() { return price; }
        public String getOld_price() { return old_price; }
    }
    public static class BagInfo implements java.io.Serializable {
        private String title;
        private String cover;
        private String type_tag;
        /**
         * data_num is an int while num is a string; BagAdapter displays num.
         */
        private int data_num;
        private String num;
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public String getType_tag() { return type_tag; }
        public int getData_num() { return data_num; }
        public String getNum() { return num; }
    }
}
