/*
 * One payment option. Its payment_type is an int, unlike the string payment_type in
 * GetRechargeInfoRespBean.PaymentData.
 */
package com.cydalin.pay.bean;


public class PayTypeInfo implements java.io.Serializable {
    private int payment_type;
    private String pay_url;
    private String name;
    private String icon;
    public int getPayment_type() { return payment_type; }
    public String getPay_url() { return pay_url; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
}
