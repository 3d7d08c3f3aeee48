/*
 * Request body for an install report: channel values, device identifiers, app version, package
 * name, a time value and a sign string, each filled in through its own setter.
 */
package com.brisatia.loginmodule.bean.req;

import com.google.gson.annotations.SerializedName;
import com.zalvotix.usermanager.model.BaseRespBean;

public class ReportInstallReqBean extends BaseRespBean {
    private String channel;
    private String channel_op;
    private String androidid;
    private String dev_num;
    private String device_id;
    private String version_name;
    /**
     * Named packageValue because package is a reserved Java word; the annotation keeps the JSON
     * key as package.
     */
    @SerializedName("package")
    private String packageValue;
    private String time;
    private String sign;

    /**
     * Setter names are camelCase while the fields keep snake_case or lowercase spellings, and the
     * field names are what become the serialized keys.
     */
    public void setAndroidId(String androidId) {
        this.androidid = androidId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelOp(String channelOp) {
        this.channel_op = channelOp;
    }

    public void setDevNum(String devNum) {
        this.dev_num = devNum;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersionName(String versionName) {
        this.version_name = versionName;
    }
}
