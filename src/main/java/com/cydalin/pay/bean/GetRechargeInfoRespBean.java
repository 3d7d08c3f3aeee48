/*
 * Recharge page data. The top level holds the balance, the default pay type and the offer texts.
 * payment_lists has one PaymentData per payment method, and each carries its own
 * RechargeAmountData choices. Amounts such as balance and pay_amount are strings, while gold
 * counts and flags are ints. A missing int therefore reads as 0 and a missing string as null.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class GetRechargeInfoRespBean implements java.io.Serializable {
    private List<PaymentData> payment_lists;
    private String recharge_offer_flag_text;
    private String recharge_offer_pay_type;
    private String balance;
    private String wechat_quota_solve;
    private String default_pay_type;
    /**
     * The getter keeps the field's spelling, so renaming either one changes the key a field-name
     * deserializer reads.
     */
    private int isFistCalls;
    public List<PaymentData> getPayment_lists() { return payment_lists; }
    public String getRecharge_offer_flag_text() { return recharge_offer_flag_text; }
    public String getRecharge_offer_pay_type() { return recharge_offer_pay_type; }
    public String getBalance() { return balance; }
    public String getWechat_quota_solve() { return wechat_quota_solve; }
    public String getDefault_pay_type() { return default_pay_type; }
    public int getIsFistCalls() { return isFistCalls; }
    public static class PaymentData implements java.io.Serializable {
        private String payment_type;
        private List<RechargeAmountData> recharge_amount_lists;
        private String icon;
        private String icon_gray;
        private String pay_url;
        private String name;
        public String getPayment_type() { return payment_type; }
        public List<RechargeAmountData> getRecharge_amount_lists() { return recharge_amount_lists; }
        public String getIcon() { return icon; }
        public String getIcon_gray() { return icon_gray; }
        public String getPay_url() { return pay_url; }
        public String getName() { return name; }
    }
    public static class RechargeAmountData implements java.io.Serializable {
        private int recharge_id;
        /**
         * is_first and is_recommend are ints, not booleans, so tests on them compare numbers; an
         * absent flag reads as 0.
         */
        private int is_first;
        private int is_recommend;
        private int give_gold;
        private String flag_text;
        private int recharge_gold;
        private String pay_amount;
        public int getRecharge_id() { return recharge_id; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
        public int getGive_gold() { return give_gold; }
        public String getFlag_text() { return flag_text; }
        public int getRecharge_gold() { return recharge_gold; }
        public String getPay_amount() { return pay_amount; }
    }
}
