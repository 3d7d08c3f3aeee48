// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.team.BatchResponse (missing from the checkout): the
// answer of a batch team-member update, its member records and the server time.
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;

import java.util.ArrayList;
import java.util.List;

public class BatchResponse extends Response {
    private final List<PacketField> members = new ArrayList<>();
    private long time;

    public BatchResponse(a_2 header, List<PacketField> members, long time) {
        super(header);
        this.members.addAll(members);
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public List<PacketField> getMembers() {
        return members;
    }
}
