/*
 * Describes one backpack item sent by the server: a numeric id, name, remark, image and animation
 * resources, a status code and an expire time. Values are read-only through getters; the status
 * and expire time are passed on exactly as received, with no parsing here.
 */
package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class BackpackBean {
    private int id;
    private String name;
    private String remark;
    private String images;
    private String animation;
    private int status;
    private String expire_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getImages() {
        return images;
    }

    public String getAnimation() {
        return animation;
    }

    public int getStatus() {
        return status;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
