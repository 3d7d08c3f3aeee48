// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.quickcomment.SyncListRequest (missing from the
// checkout; an answer, under the SDK's name): the answer to a quick-comment query (MessageListResponse), one record per
// message (see sdk.msg.model.QuickCommentOptionWrapper.fromProperty).
package com.netease.nimlib.protocol.response.quickcomment;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;

import java.util.List;

public class SyncListRequest extends Response {
    private final List<PacketField> fields;

    public SyncListRequest(a_2 header, List<PacketField> fields) {
        super(header);
        this.fields = fields;
    }

    public List<PacketField> getFields() {
        return fields;
    }
}
