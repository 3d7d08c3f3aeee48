// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.QueryUidMappingRequest (missing from the
// checkout): asks which accounts stand behind the channel uids of a call.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

import java.util.List;

public class QueryUidMappingRequest extends TaskState {
    private final String account;
    private final List<Long> uidList;

    public QueryUidMappingRequest(String account, List<Long> uidList) {
        this.account = account;
        this.uidList = uidList;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(account);
        packet.put(uidList);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }
}
