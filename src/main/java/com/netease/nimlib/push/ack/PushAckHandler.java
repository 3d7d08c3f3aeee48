/*
 * Parses a server push packet by popping a leading timestamp and unmarshalling a PushHeader, then
 * sets the header's code from the status of the inherited response header and logs it. It returns
 * a fresh Unpack holding the re-marshalled header followed by the unread remainder, and keeps the
 * parsed header and timestamp in fields for getPacket and getTimestamp once process has run.
 */
package com.netease.nimlib.push.ack;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.marshal.Pack;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.response.ResponseType;

/**
 * 处理服务端push包：解析包头，按状态设置code后与剩余数据重新打包
 */
@ResponseType(sid = 4, cids = {"1", "2", "10", "11"})
public class PushAckHandler extends Response {

    private PushHeader packet;
    private long timestamp;

    @Override
    public Unpack process(Unpack iteratorBuffer) throws Exception {
        timestamp = iteratorBuffer.popLong();

        packet = new PushHeader();
        packet.unmarshal(iteratorBuffer);

        if (header.getStatus() == 2) {
            packet.setCode((short) 0);
        } else {
            packet.setCode((short) 1);
        }

        if (packet.getType() == 13) {
            LogFacade.logFiner(ConfigStrings.getString("") + packet);
        } else {
            LogFacade.logStatus(ConfigStrings.getString("") + packet);
        }

        Pack builder = new Pack();
        builder.putMarshallable(packet);
        // Appending the unread bytes after the rewritten header lets the caller read header and
        // body from one buffer.
        builder.putBuffer(iteratorBuffer.getBuffer());
        return new Unpack(builder.getBuffer());
    }

    public PushHeader getPacket() {
        return packet;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
