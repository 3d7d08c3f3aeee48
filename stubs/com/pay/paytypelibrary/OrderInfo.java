// Stand-in for com.pay.paytypelibrary.OrderInfo of the vendor billing library (not served):
// the cashier's result, read by the app from an Intent extra. Plain fields, members the app calls.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String tokenId;
    private String tradeUrl;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() { return tokenId; }
    public String getTradeUrl() { return tradeUrl; }
    public String getWxAppId() { return wxAppId; }
    public String getGhOriId() { return ghOriId; }
    public String getPathUrl() { return pathUrl; }
    public String getMiniProgramType() { return miniProgramType; }
}
