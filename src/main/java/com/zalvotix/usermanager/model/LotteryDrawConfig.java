/*
 * Pairs an int switch with an H5 page URL; unlike several sibling configs both have setters, so
 * the values can change after creation.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class LotteryDrawConfig implements Serializable {

    private int open_draw;
    private String h5_url;

    public String getH5_url() {
        return h5_url;
    }

    public int getOpen_draw() {
        return open_draw;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setOpen_draw(int open_draw) {
        this.open_draw = open_draw;
    }
}
