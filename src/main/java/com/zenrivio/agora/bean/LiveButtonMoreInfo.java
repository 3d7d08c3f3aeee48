/*
 * Groups LiveButtonMoreBean entries under one title; both fields are getter-only and may be null.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class LiveButtonMoreInfo {

    private String title;
    private List<LiveButtonMoreBean> list;

    public String getTitle() {
        return title;
    }

    public List<LiveButtonMoreBean> getList() {
        return list;
    }
}
