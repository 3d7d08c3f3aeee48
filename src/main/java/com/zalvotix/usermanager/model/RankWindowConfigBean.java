/*
 * Read-only pair of an H5 URL and an int switch, null and 0 unless set through reflection.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class RankWindowConfigBean implements Serializable {

    private String h5_url;
    private int open_rank;

    public String getH5_url() {
        return h5_url;
    }

    public int getOpen_rank() {
        return open_rank;
    }
}
