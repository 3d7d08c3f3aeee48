/*
 * Wraps a MedalBean list; the setter keeps the caller's list reference, so outside changes show
 * through the getter.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;
import java.util.List;

public class CustomMedalListBean implements Serializable {
    private List<MedalBean> data_list;

    public List<MedalBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<MedalBean> data_list) {
        this.data_list = data_list;
    }
}
