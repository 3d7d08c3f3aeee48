/*
 * Adds one balance status string to BaseRespBean through a getter and a setter; it is null until
 * set.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class GetSmallPayRespBean extends BaseRespBean {

    private String balance_status;



    public String getBalance_status() {
        return balance_status;
    }

    public void setBalance_status(String balance_status) {
        this.balance_status = balance_status;
    }
}
