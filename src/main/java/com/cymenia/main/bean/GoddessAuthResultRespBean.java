/*
 * Adds a goddess_status code, a remark, an is_report flag and a service_qq contact to the fields
 * of BaseRespBean. The accessors do no checks, so unset ints read as 0 and unset strings as null.
 */
package com.cymenia.main.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class GoddessAuthResultRespBean extends BaseRespBean {

    private int goddess_status;
    private String remark;
    private int is_report;

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    //qq客服
    private String service_qq;

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
