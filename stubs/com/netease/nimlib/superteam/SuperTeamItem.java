// Stand-in for the NIM IM SDK's own super-team record com.netease.nimlib.superteam.SuperTeamItem (missing from the
// checkout): id, member limit and the time of its last change on the server.
package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

public class SuperTeamItem implements SuperTeam {
    private final String id;
    private final int memberLimit;
    private final long timestamp;

    public SuperTeamItem(String id, int memberLimit, long timestamp) {
        this.id = id;
        this.memberLimit = memberLimit;
        this.timestamp = timestamp;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getMemberLimit() {
        return memberLimit;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
