// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.team.SyncResponse (missing from the checkout): the
// answer of a team-member sync, full or incremental, its member records and the server time.
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;

import java.util.ArrayList;
import java.util.List;

public class SyncResponse extends Response {
    private final String teamId;
    private final boolean fullSync;
    private final List<PacketField> members = new ArrayList<>();
    private final long timestamp;

    public SyncResponse(a_2 header, String teamId, boolean fullSync, List<PacketField> members, long timestamp) {
        super(header);
        this.teamId = teamId;
        this.fullSync = fullSync;
        this.members.addAll(members);
        this.timestamp = timestamp;
    }

    public String getTeamId() {
        return teamId;
    }

    public boolean isFullSync() {
        return fullSync;
    }

    public List<PacketField> getMembers() {
        return members;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
