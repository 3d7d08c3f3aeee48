/*
 * A flat, read-only holder of the payment parameters for an order, carried inside
 * PayInfoResp.info. No field is set in this class, so the values come only from deserialization.
 * Any string the source lacks stays null, and miniprogramType stays 0, so callers should check
 * each string before using it.
 */
package com.cydalin.pay.bean;


public class GetPayInfoBeanRespBean implements java.io.Serializable {
    private String url;
    private String appid;
    private String sign;
    private String userName;
    private String path;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, so no numeric conversion happens here.
     */
    private String timestamp;
    /**
     * Java reserves the word package, so this field cannot carry that exact name.
     */
    private String packageValue;
    private String pay_info;
    private String version;
    private String sign_type;
    private String mer_no;
    private String mer_key;
    private String mer_order_no;
    private String create_time;
    private String expire_time;
    /**
     * The amount stays text; parse it before comparing or adding amounts.
     */
    private String order_amt;
    private String notify_url;
    private String return_url;
    private String create_ip;
    private String goods_name;
    private String store_id;
    private String product_code;
    private String clear_cycle;
    private String pay_extra;
    private String accsplit_flag;
    private String jump_scheme;
    /**
     * The only non-string field; it reads 0 when absent.
     */
    private int miniprogramType;
    public String getUrl() { return url; }
    public String getAppid() { return appid; }
    public String getSign() { return sign; }
    public String getUserName() { return userName; }
    public String getPath() { return path; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getPackageValue() { return packageValue; }
    public String getPay_info() { return pay_info; }
    public String getVersion() { return version; }
    public String getSign_type() { return sign_type; }
    public String getMer_no() { return mer_no; }
    public String getMer_key() { return mer_key; }
    public String getMer_order_no() { return mer_order_no; }
    public String getCreate_time() { return create_time; }
    public String getExpire_time() { return expire_time; }
    public String getOrder_amt() { return order_amt; }
    public String getNotify_url() { return notify_url; }
    public String getReturn_url() { return return_url; }
    public String getCreate_ip() { return create_ip; }
    public String getGoods_name() { return goods_name; }
    public String getStore_id() { return store_id; }
    public String getProduct_code() { return product_code; }
    public String getClear_cycle() { return clear_cycle; }
    public String getPay_extra() { return pay_extra; }
    public String getAccsplit_flag() { return accsplit_flag; }
    public String getJump_scheme() { return jump_scheme; }
    public int getMiniprogramType() { return miniprogramType; }
}
