package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Reply data of a LiveApi call: one page of an anchor's donor rank.
 */
public class LiveRoomRankBean {
    private List<LiveRoomUserListInfo> rank_list;

    public List<LiveRoomUserListInfo> getList() {
        return rank_list;
    }
}
