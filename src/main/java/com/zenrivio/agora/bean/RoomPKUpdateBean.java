package com.zenrivio.agora.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A score update of one PK side: its anchor, its fighting value and its top donors.
 */
public class RoomPKUpdateBean {
    private String anchor_id;
    private int fighting;
    private List<LiveRoomUserListInfo> donors = new ArrayList<>();

    public String getAnchor_id() {
        return anchor_id;
    }

    public int getFighting() {
        return fighting;
    }

    public List<LiveRoomUserListInfo> getDonors() {
        return donors;
    }
}
