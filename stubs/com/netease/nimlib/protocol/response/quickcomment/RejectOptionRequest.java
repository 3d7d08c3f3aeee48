// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.quickcomment.RejectOptionRequest (missing from the
// checkout; an incoming packet, under the SDK's name): the notice that someone removed a quick comment: the first record names the message, the second holds
// the comment (see sdk.msg.model.HandleQuickCommentOption).
package com.netease.nimlib.protocol.response.quickcomment;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;

public class RejectOptionRequest extends Response {
    private final PacketField firstField;
    private final PacketField secondField;

    public RejectOptionRequest(a_2 header, PacketField firstField, PacketField secondField) {
        super(header);
        this.firstField = firstField;
        this.secondField = secondField;
    }

    public PacketField getFirstField() {
        return firstField;
    }

    public PacketField getSecondField() {
        return secondField;
    }
}
