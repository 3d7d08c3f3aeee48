/*
 * Response body extending BaseRespBean that adds one images string, readable through a getter.
 */
package com.mivomex.base.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class GetUpdateImageRespBean extends BaseRespBean {
    private String images;

    public String getImages() {
        return images;
    }
}
