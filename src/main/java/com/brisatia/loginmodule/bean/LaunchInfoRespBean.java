/*
 * Holds launch-time settings read from a response: QQ and WeChat login app ids, a Yidun business
 * id and a separate WeChat app id for payment, exposed through read-only getters.
 */
package com.brisatia.loginmodule.bean;

import com.google.gson.annotations.SerializedName;
import com.zalvotix.usermanager.model.BaseRespBean;

public class LaunchInfoRespBean extends BaseRespBean {

    @SerializedName("qq_app_id")
    private String login_qq_app_id;

    @SerializedName("wechat_app_id")
    private String login_wechat_app_id;

    @SerializedName("yidun_business_id")
    private String login_yidun_business_id;

    @SerializedName("pay_wechat_app_id")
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
