/*
 * Launch response carrying four String app identifiers for login and payment, exposed through
 * getters only.
 */
package com.zalvotix.usermanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LaunchInfoRespBeanNew extends BaseRespBean implements Serializable {

    /**
     * 登录微信注册参数
     */
    @SerializedName(value = "wechat_app_id")
    private String login_wechat_app_id;
    /**
     * QQ登录参数
     */
    @SerializedName(value = "qq_app_id")
    private String login_qq_app_id;
    /**
     * 易盾业务参数
     */
    @SerializedName(value = "yidun_business_id")
    private String login_yidun_business_id;
    /**
     * 微信支付参数
     */
    @SerializedName(value = "pay_wechat_app_id")
    private String pay_wechat_app_id;


    public String getLogin_qq_app_id() {
        return login_qq_app_id;
    }

    public String getLogin_wechat_app_id() {
        return login_wechat_app_id;
    }

    public String getLogin_yidun_business_id() {
        return login_yidun_business_id;
    }

    public String getPay_wechat_app_id() {
        return pay_wechat_app_id;
    }
}
