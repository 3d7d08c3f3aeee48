// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.marshal.PacketCodec (missing from the checkout): a
// part of a link packet that writes and reads itself.
package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.stream.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketWriter;

public interface PacketCodec {
    void write(PacketWriter pw);

    void read(PacketReader pr);

    /** Reads this part from a packet's remaining body. */
    default void unmarshal(Unpack up) {
        read(new PacketReader(up.getBuffer()));
    }
}
