package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Wraps a single list of FansInfo entries; the list is null until it is set, so callers must check
 * it before iterating.
 */
public class FansResult {

    private List<FansInfo> fans_list;

    public List<FansInfo> getFans_list() {
        return fans_list;
    }

    public void setFans_list(List<FansInfo> fans_list) {
        this.fans_list = fans_list;
    }
}
