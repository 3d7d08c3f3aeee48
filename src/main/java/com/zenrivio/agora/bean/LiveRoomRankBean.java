package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Reply data of a LiveApi call: one page of a room's donor rank.
 */
public class LiveRoomRankBean {
    private List<LiveRoomUserListInfo> list;

    public List<LiveRoomUserListInfo> getList() {
        return list;
    }
}
