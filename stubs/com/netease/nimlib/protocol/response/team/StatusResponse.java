// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.team.StatusResponse (missing from the checkout): the
// answer of a team status query, its team records and the server time.
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;

import java.util.ArrayList;
import java.util.List;

public class StatusResponse extends Response {
    private final List<PacketField> teams = new ArrayList<>();
    private final long timestamp;

    public StatusResponse(a_2 header, List<PacketField> teams, long timestamp) {
        super(header);
        this.teams.addAll(teams);
        this.timestamp = timestamp;
    }

    public List<PacketField> getTeams() {
        return teams;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
