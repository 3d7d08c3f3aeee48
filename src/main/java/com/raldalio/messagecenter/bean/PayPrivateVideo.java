/*
 * Reply to a private-video payment; it adds a balance status string to the base response fields.
 */
package com.raldalio.messagecenter.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class PayPrivateVideo extends BaseRespBean {
    private String balance_status;

    public String getBalance_status() {
        return balance_status;
    }
}
