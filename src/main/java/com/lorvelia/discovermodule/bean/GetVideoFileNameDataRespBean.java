/*
 * Response with one string field, video, readable through its getter only.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class GetVideoFileNameDataRespBean extends BaseRespBean {
    private String video;

    public String getVideo() {
        return video;
    }
}
