/*
 * Reports the state of each verification step for the current user: real name, join, goddess,
 * goddess video and image, and call image and video. Every step is an int status, and the goddess
 * and call media steps also carry a string remark beside their status.
 */
package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetAuthenInfoRespBean {
    /**
     * The fields have no initializers, so a status the response leaves out stays 0 and a missing
     * remark stays null.
     */
    private int realname_status;
    private int join_status;
    private int goddess_status;
    private int goddess_auth_video_status;
    /**
     * Each remark belongs to the status just above it and is only a passed-through string.
     */
    private String goddess_auth_video_remark;
    private int goddess_auth_image_status;
    private String goddess_auth_image_remark;
    private int call_image_status;
    private String call_image_remark;
    private int call_video_status;
    private String call_video_remark;

    public int getRealname_status() {
        return realname_status;
    }

    public int getJoin_status() {
        return join_status;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getGoddess_auth_video_status() {
        return goddess_auth_video_status;
    }

    public String getGoddess_auth_video_remark() {
        return goddess_auth_video_remark;
    }

    public int getGoddess_auth_image_status() {
        return goddess_auth_image_status;
    }

    public String getGoddess_auth_image_remark() {
        return goddess_auth_image_remark;
    }

    public int getCall_image_status() {
        return call_image_status;
    }

    public String getCall_image_remark() {
        return call_image_remark;
    }

    public int getCall_video_status() {
        return call_video_status;
    }

    public String getCall_video_remark() {
        return call_video_remark;
    }
}
