/*
 * One tab of the gift panel: its name, an is_pack flag and the gifts it lists. GiftTopTabAdapter
 * shows the name as a tab label.
 */
package com.raldalio.messagecenter.bean.resp;

import com.raldalio.messagecenter.bean.AvchatGiftData;

import java.util.List;

/**
 * 礼物面板的一个分类（is_pack 为 1 时是背包）
 */
public class GiftTabBean {
    private String name;
    private int is_pack;
    private List<AvchatGiftData> data;

    public String getName() {
        return name;
    }

    public int getIs_pack() {
        return is_pack;
    }

    public List<AvchatGiftData> getData() {
        return data;
    }
}
