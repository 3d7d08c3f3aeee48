/*
 * Wraps the payment parameters in info together with mode, ident, h5OpenType and referrer; mode
 * and h5OpenType read 0 when absent.
 */
package com.cydalin.pay.bean;


public class PayInfoResp implements java.io.Serializable {
    private GetPayInfoBeanRespBean info;
    private int mode;
    private String ident;
    private int h5OpenType;
    private String referrer;
    public GetPayInfoBeanRespBean getInfo() { return info; }
    public int getMode() { return mode; }
    public String getIdent() { return ident; }
    public int getH5OpenType() { return h5OpenType; }
    public String getReferrer() { return referrer; }
}
